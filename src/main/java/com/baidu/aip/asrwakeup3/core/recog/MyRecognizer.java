/*
 * Drives the shared AudioRecordManager through its statuses for one recognition session and echoes
 * begin, end and exit to the current event listener. start hands the listener to the manager for
 * volume updates, then moves the manager to PREPARE and START. stop moves it to STOP and cancel to
 * CANCEL. release detaches the listener and moves it to RELEASE.
 */
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.media.AudioRecordManager;
import com.baidu.aip.asrwakeup3.core.recog.media.state.AudioRecordStatus;

/**
 * Recognizer facade: records through AudioRecordManager and reports begin, end, volume and exit to
 * the event listener. The recognition itself is done by uploading the file (see the dialog).
 */
public class MyRecognizer {

    /** True from construction until release. */
    private static volatile boolean isInited = false;

    /** Receives the callbacks: the constructor's listener until setEventListener replaces it. */
    private volatile IRecogListener eventListener;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.eventListener = listener;
        isInited = true;
    }

    public static boolean IsInited() {
        return isInited;
    }

    /**
     * Takes effect at once for begin, end and exit. For volume, the manager keeps the listener
     * given at the last start until start is called again.
     */
    public void setEventListener(IRecogListener listener) {
        this.eventListener = listener;
    }

    /**
     * Starts a new recording.
     */
    public void start() {
        AudioRecordManager manager = AudioRecordManager.getInstance();
        // Set before the status changes, so the first volume update already reaches this listener.
        manager.setRecordVolumeListener(eventListener);
        manager.setStatus(AudioRecordStatus.AUDIO_RECORD_PREPARE);
        manager.setStatus(AudioRecordStatus.AUDIO_RECORD_START);
        eventListener.onAsrBegin();
    }

    /**
     * Stops the recording and returns the path of the finished WAV file.
     */
    public String stop() {
        AudioRecordManager manager = AudioRecordManager.getInstance();
        manager.setStatus(AudioRecordStatus.AUDIO_RECORD_STOP);
        eventListener.onAsrEnd();
        return manager.getAudioPath();
    }

    /**
     * Drops the recording; the CANCEL status also ends DialogNetHelper's polling.
     */
    public void cancel() {
        AudioRecordManager.getInstance().setStatus(AudioRecordStatus.AUDIO_RECORD_CANCEL);
        eventListener.onAsrExit();
    }

    public void release() {
        AudioRecordManager manager = AudioRecordManager.getInstance();
        // Cleared before RELEASE, so no volume update reaches the old listener afterwards.
        manager.setRecordVolumeListener(null);
        manager.setStatus(AudioRecordStatus.AUDIO_RECORD_RELEASE);
        isInited = false;
    }
}
