/*
 * Declares the per-buffer level callback, with the level worked out afresh for each buffer.
 */
package com.baidu.aip.asrwakeup3.core.recog.media.listener;

/**
 * Receives the level (DataUtil.getDb) of each recorded buffer (called on the recording thread).
 */
public interface RecordSoundSizeListener {

    void onSoundSize(int soundSize);
}
