/*
 * Turns recognition callbacks, which may arrive on the recording thread, into Messages for a
 * Handler, so they are handled on that Handler's looper thread in the order sent.
 */
package com.baidu.aip.asrwakeup3.core.recog.listener;

import android.os.Handler;
import android.os.Message;

/**
 * Sends each recognition callback to a Handler as a Message whose what is one of the STATUS_
 * constants (for the volume, arg1 is the percent and arg2 the volume).
 */
public class MessageStatusRecogListener implements IRecogListener {

    /**
     * Distinct what codes 1 to 4, by which the receiving Handler tells the four events apart.
     */
    public static final int STATUS_BEGIN = 1;
    public static final int STATUS_END = 2;
    public static final int STATUS_VOLUME = 3;
    public static final int STATUS_EXIT = 4;

    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAsrBegin() {
        handler.sendMessage(Message.obtain(handler, STATUS_BEGIN));
    }

    @Override
    public void onAsrEnd() {
        handler.sendMessage(Message.obtain(handler, STATUS_END));
    }

    @Override
    public void onAsrVolume(int volumePercent, int volume) {
        // Message.obtain reuses pooled Messages, so the frequent per-buffer volume updates
        // allocate little.
        handler.sendMessage(Message.obtain(handler, STATUS_VOLUME, volumePercent, volume));
    }

    @Override
    public void onAsrExit() {
        handler.sendMessage(Message.obtain(handler, STATUS_EXIT));
    }
}
