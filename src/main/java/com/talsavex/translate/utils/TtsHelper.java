/*
 * Wraps a TextToSpeech engine whose setup finishes asynchronously. The constructor starts the
 * engine, and onInit sets ready and notifies the listener on success. A language set before the
 * engine is ready is remembered and applied on every speak. speak does nothing until ready is
 * true.
 */
package com.talsavex.translate.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * 封装TextToSpeech的常用方法。
 */
public class TtsHelper {
    private TextToSpeech tts;
    private boolean ready = false;
    private Locale locale = Locale.getDefault();
    /**
     * Rate and pitch start at 0f and are passed to the engine unchanged on every speak call, so
     * set both before the first one.
     */
    private float speechRate;
    private float pitch;

    public TtsHelper(Context context, final OnReadyListener onReadyListener) {
        tts = new TextToSpeech(context, status -> onInit(onReadyListener, status));
    }

    private void onInit(OnReadyListener onReadyListener, int status) {
        if (status == TextToSpeech.SUCCESS) {
            ready = true;
            if (onReadyListener != null) {
                onReadyListener.onReady();
            }
        } else {
            ready = false;
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setLanguage(Locale locale) {
        this.locale = locale;
        if (ready) {
            tts.setLanguage(locale);
        }
    }

    public void setUtteranceListener(UtteranceProgressListener listener) {
        tts.setOnUtteranceProgressListener(listener);
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setSpeechRate(float speechRate) {
        this.speechRate = speechRate;
    }

    /**
     * Sets ready to false, so later speak and setLanguage calls no longer reach the engine;
     * nothing here creates a new engine afterwards.
     */
    public void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        ready = false;
    }

    public void speak(String text) {
        if (ready) {
            tts.setSpeechRate(speechRate);
            tts.setPitch(pitch);
            tts.setLanguage(locale);
            // QUEUE_FLUSH drops any utterance still queued or playing. The text doubles as the
            // utterance id, so UtteranceProgressListener callbacks receive the spoken text.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
        }
    }

    public interface OnReadyListener {
        void onReady();
    }
}
