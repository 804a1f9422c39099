/*
 * Gets the WAV file only after its header has been fixed and the file closed.
 */
package com.baidu.aip.asrwakeup3.core.recog.media.listener;

import java.io.File;

/**
 * Receives the finished WAV file when a recording is stopped.
 */
public interface RecordResultListener {

    void onResult(File result);
}
