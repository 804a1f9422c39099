/*
 * Passes the dialog's input through a static field that must be set before the activity starts.
 * The field stays set until it is replaced, so later dialogs see the same input.
 */
package com.baidu.voicerecognition.android.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the recognition dialog activities; holds the input handed over by setInput before the
 * activity is started.
 */
public abstract class BaiduASRDialog extends AppCompatActivity {

    private static DigitalDialogInput input;

    public static void setInput(DigitalDialogInput dialogInput) {
        input = dialogInput;
    }

    public static DigitalDialogInput getInput() {
        return input;
    }
}
