package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK's SpeechError: an error code and its text (stubs/, not the real
 * library; the online speech service is not rebuilt).
 */
public class SpeechError {

    public int code;

    public String description;
}
