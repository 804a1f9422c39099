package com.baidu.aip.asrwakeup3.core.recog.media.listener;

/**
 * Receives the magnitude spectrum of each recorded buffer (called on the recording thread).
 */
public interface RecordFftDataListener {

    /**
     * @param magnitudes magnitude of frequency bins 0 .. n/2-1, n being the largest power of two
     *                   not above the buffer's sample count
     */
    void onFftData(double[] magnitudes);
}
