/*
 * Declares the per-buffer PCM callback; each call gets its own copy, holding whole 16-bit samples
 * only.
 */
package com.baidu.aip.asrwakeup3.core.recog.media.listener;

/**
 * Receives each buffer of raw PCM bytes the recorder reads (called on the recording thread).
 */
public interface RecordDataListener {

    void onData(byte[] data);
}
