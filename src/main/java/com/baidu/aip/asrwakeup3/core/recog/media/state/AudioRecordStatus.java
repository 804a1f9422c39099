/*
 * Lists every status the recorder reports; PAUSE is reached only from START, and a start while
 * already in START is ignored.
 */
package com.baidu.aip.asrwakeup3.core.recog.media.state;

/**
 * States of the AudioRecorder. IDLE is the state before the first prepare.
 */
public enum AudioRecordStatus {
    AUDIO_RECORD_IDLE,
    AUDIO_RECORD_PREPARE,
    AUDIO_RECORD_START,
    AUDIO_RECORD_PAUSE,
    AUDIO_RECORD_STOP,
    AUDIO_RECORD_CANCEL,
    AUDIO_RECORD_RELEASE
}
