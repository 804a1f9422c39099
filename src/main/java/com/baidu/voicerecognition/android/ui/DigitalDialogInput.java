/*
 * Holds, unchanged, the three things the recognition dialog is built from: the recognizer, the
 * chain listener that receives its events, and the parameter map sent with the upload. The fields
 * are final and the getters return the same references that were passed in, so the map is shared
 * with whoever built this object.
 */
package com.baidu.voicerecognition.android.ui;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.ChainRecogListener;

import java.util.Map;

/**
 * What the recognition dialog works with: the recognizer, the listener chain it reports to, and
 * the parameters sent along with the upload.
 */
public class DigitalDialogInput {

    private final MyRecognizer recognizer;
    private final ChainRecogListener listener;
    private final Map<String, Object> params;

    public DigitalDialogInput(MyRecognizer recognizer, ChainRecogListener listener, Map<String, Object> params) {
        this.recognizer = recognizer;
        this.listener = listener;
        this.params = params;
    }

    public MyRecognizer getRecognizer() {
        return recognizer;
    }

    public ChainRecogListener getListener() {
        return listener;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
