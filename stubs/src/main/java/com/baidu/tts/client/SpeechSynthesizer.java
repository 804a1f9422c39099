package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer (stubs/, not the real library; the online
 * speech service is not rebuilt). It plays nothing: batchSpeak only reports each utterance's
 * progress to the listener on the main thread, one step per 10 characters every 100 ms.
 */
public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";

    /** 每个进度步长对应的字符数 */
    private static final int CHARS_PER_STEP = 10;
    /** 每个进度步长的时长 */
    private static final long STEP_MS = 100;

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private String appId;
    private String apiKey;
    private String secretKey;
    private TtsMode mode;
    private SpeechSynthesizerListener listener;
    /** Uptime at which the last queued utterance ends; the next batch starts after it. */
    private long queueEnd;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    /**
     * @return 0 on success, -1 when the mode is null or no context was set
     */
    public int initTts(TtsMode mode) {
        // Neither the app id nor the keys are checked, so this succeeds without them, unlike the
        // Baidu SDK, whose initTts fails when authorization fails.
        if (mode == null || context == null) {
            return -1;
        }
        this.mode = mode;
        return 0;
    }

    /**
     * Keeps the parameter (PARAM_SPEAKER, PARAM_SPEED, PARAM_PITCH ...).
     *
     * @return 0 on success, -1 when the key is null
     */
    public int setParam(String key, String value) {
        if (key == null) {
            return -1;
        }
        synchronized (params) {
            // The value is kept but never read here, so speaker, speed and pitch change nothing in
            // this stub.
            params.put(key, value);
        }
        return 0;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /**
     * Queues the bags behind anything still pending. For each bag, in order: onSynthesizeStart and
     * onSpeechStart, then onSpeechProgressChanged(id, chars done) for each 10-character chunk
     * (100 ms apart), then onSynthesizeFinish and onSpeechFinish.
     *
     * @return 0 when queued, -1 when there is no listener or no list (nothing is reported)
     */
    public synchronized int batchSpeak(List<SpeechSynthesizeBag> bags) {
        final SpeechSynthesizerListener target = listener;
        if (target == null || bags == null) {
            return -1;
        }
        long at = Math.max(SystemClock.uptimeMillis(), queueEnd);
        for (SpeechSynthesizeBag bag : new ArrayList<>(bags)) {
            if (bag == null) {
                continue;
            }
            final String id = bag.getUtteranceId();
            String text = bag.getText();
            final int length = text == null ? 0 : text.length();
            // Only timed callbacks are posted: onSynthesizeDataArrived and onError are never
            // called, unlike the Baidu SDK, which delivers synthesized audio through
            // onSynthesizeDataArrived.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    target.onSynthesizeStart(id);
                    target.onSpeechStart(id);
                }
            }, at);
            for (int done = 0; done < length; ) {
                done = Math.min(done + CHARS_PER_STEP, length);
                at += STEP_MS;
                final int progress = done;
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        target.onSpeechProgressChanged(id, progress);
                    }
                }, at);
            }
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    target.onSynthesizeFinish(id);
                    target.onSpeechFinish(id);
                }
            }, at);
            // 下一段在上一段结束后稍作停顿再开始
            at += STEP_MS;
        }
        queueEnd = at;
        return 0;
    }

    /**
     * Drops every callback still pending.
     *
     * @return 0
     */
    public synchronized int stop() {
        handler.removeCallbacksAndMessages(null);
        queueEnd = 0;
        return 0;
    }
}
