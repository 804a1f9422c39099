/*
 * Declares the status-change callback, which runs while the recorder's lock is held, so a slow
 * listener delays every recorder call.
 */
package com.baidu.aip.asrwakeup3.core.recog.media.listener;

import com.baidu.aip.asrwakeup3.core.recog.media.state.AudioRecordStatus;

/**
 * Receives every state change of the recorder, on the thread that caused it.
 */
public interface RecordStateListener {

    void onStateChange(AudioRecordStatus state);
}
