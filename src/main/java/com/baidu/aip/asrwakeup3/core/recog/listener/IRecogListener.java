package com.baidu.aip.asrwakeup3.core.recog.listener;

/**
 * Recognition callbacks raised by MyRecognizer and, for the volume, by the recorder's thread.
 */
public interface IRecogListener {

    /** Recording has started. */
    void onAsrBegin();

    /** Recording has stopped; the file is about to be recognized. */
    void onAsrEnd();

    /**
     * @param volumePercent volume as 0-100
     * @param volume        DataUtil.calculateVolumeByBytes of the latest buffer
     */
    void onAsrVolume(int volumePercent, int volume);

    /** Recognition was cancelled. */
    void onAsrExit();
}
