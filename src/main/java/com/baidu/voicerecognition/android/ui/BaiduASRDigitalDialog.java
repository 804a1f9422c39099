/*
 * Shows a listening screen that starts the shared recognizer on create and follows the volume
 * through the input's listener chain. It then uploads the recording or cancels it. The done flag
 * blocks a second upload and keeps onDestroy from cancelling a session that was already finished
 * or cancelled.
 */
package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.talsavex.translate.App;
import com.talsavex.translate.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Recognition dialog: records while showing the volume; "说完了" uploads the recording through
 * DialogNetHelper, which ends the activity with the text as "result" (RESULT_OK) or with
 * Constants.RESULT_ERROR; "取消" and back end it with RESULT_CANCELED.
 */
public class BaiduASRDigitalDialog extends BaiduASRDialog implements IRecogListener {

    private DigitalDialogInput input;
    private TextView statusText;
    private ProgressBar volumeBar;
    private Button finishButton;
    /** Set once the user has finished or cancelled; otherwise onDestroy cancels the recording. */
    private boolean done = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        input = getInput();
        // Without an input or a recognizer the activity ends at once with RESULT_ERROR. input is
        // nulled so that onBackPressed and onDestroy skip the recognizer.
        if (input == null || input.getRecognizer() == null) {
            input = null;
            setResult(Constants.RESULT_ERROR);
            finish();
            return;
        }
        setContentView(R.layout.activity_asr_dialog);
        statusText = findViewById(R.id.asr_status);
        volumeBar = findViewById(R.id.asr_volume);
        finishButton = findViewById(R.id.asr_finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSpeaking();
            }
        });
        findViewById(R.id.asr_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Registered before start, so the begin callback and the first volume updates reach this
        // activity.
        input.getListener().addListener(this);
        statusText.setText("正在聆听…");
        input.getRecognizer().start();
    }

    /**
     * Stops recording and uploads the file with the request headers and the input's params.
     */
    private void finishSpeaking() {
        // Stops a second tap from stopping and uploading twice.
        if (done) {
            return;
        }
        done = true;
        finishButton.setEnabled(false);
        String path = input.getRecognizer().stop();
        statusText.setText("正在识别…");
        HashMap<String, String> params = new HashMap<>();
        // The extra may be any Serializable, but only a Map is used. Its keys and values pass
        // through String.valueOf, so a null value is sent as "null".
        Serializable headers = getIntent().getSerializableExtra("BaiduASRDigitalDialog_requestHeaders");
        if (headers instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) headers).entrySet()) {
                params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        // Copied after the headers, so an input param with the same key replaces the header's
        // value.
        if (input.getParams() != null) {
            for (Map.Entry<String, Object> entry : input.getParams().entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        DialogNetHelper.baseUrl = App.getInstance().getServiceUrl();
        DialogNetHelper.upload(this, path, params);
    }

    private void cancel() {
        // Set first so that onDestroy, reached through finish, does not cancel the recognizer a
        // second time.
        done = true;
        input.getRecognizer().cancel();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (input == null) {
            super.onBackPressed();
            return;
        }
        cancel();
    }

    @Override
    protected void onDestroy() {
        if (input != null) {
            input.getListener().removeListener(this);
            // Leaving the screen without finishing or cancelling, e.g. when the system ends the
            // activity, still cancels the recognizer.
            if (!done) {
                input.getRecognizer().cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onAsrBegin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setText("正在聆听…");
            }
        });
    }

    @Override
    public void onAsrEnd() {
    }

    @Override
    public void onAsrVolume(final int volumePercent, int volume) {
        // Volume callbacks come from the recording thread, so the progress bar is updated on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                volumeBar.setProgress(volumePercent);
            }
        });
    }

    @Override
    public void onAsrExit() {
    }
}
