/*
 * Holds a pitch and a speech rate as a Config subclass, so they are saved and loaded as JSON under
 * this class's name.
 */
package com.talsavex.translate.bean;

public class TTSConfig extends Config {
    @Override
    public <T> T init() {
        TTSConfig ttsConfig=new TTSConfig();
        ttsConfig.setPitch(1.0f);
        ttsConfig.setSpeechRate(1.0f);
        return (T)ttsConfig;
    }

    private float pitch;
    private float speechRate;

    public float getPitch() {
        return pitch;
    }

    public float getSpeechRate() {
        return speechRate;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setSpeechRate(float speechRate) {
        this.speechRate = speechRate;
    }
}
