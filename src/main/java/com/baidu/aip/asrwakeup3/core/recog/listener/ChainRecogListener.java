/*
 * Fans every recognition callback out to a list of listeners, so a single recognizer listener can
 * reach several receivers.
 */
package com.baidu.aip.asrwakeup3.core.recog.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each recognition callback on to every added listener, in the order they were added.
 */
public class ChainRecogListener implements IRecogListener {

    /**
     * Copy-on-write, so a listener can be added or removed while a callback from another thread is
     * looping. Each loop runs over the list as it was when the loop began. A listener added twice
     * is called twice, and remove takes out one occurrence.
     */
    private final List<IRecogListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(IRecogListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IRecogListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onAsrBegin() {
        for (IRecogListener listener : listeners) {
            listener.onAsrBegin();
        }
    }

    @Override
    public void onAsrEnd() {
        for (IRecogListener listener : listeners) {
            listener.onAsrEnd();
        }
    }

    @Override
    public void onAsrVolume(int volumePercent, int volume) {
        for (IRecogListener listener : listeners) {
            listener.onAsrVolume(volumePercent, volume);
        }
    }

    @Override
    public void onAsrExit() {
        for (IRecogListener listener : listeners) {
            listener.onAsrExit();
        }
    }
}
