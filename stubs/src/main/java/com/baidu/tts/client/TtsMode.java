package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK's TtsMode (stubs/, not the real library; the online speech
 * service is not rebuilt).
 */
public enum TtsMode {
    /** 在线合成 */
    ONLINE
}
