/*
 * Describes an immutable recording format and derives from it the channel count and bit depth used
 * for the fallback buffer size and the WAV header.
 */
package com.baidu.aip.asrwakeup3.core.recog.media.state;

import android.media.AudioFormat;

/**
 * Recording format: sample rate, channel config and encoding (AudioFormat constants). Defaults to
 * 16000 Hz, mono, 16-bit PCM.
 */
public class RecordConfig {

    private final int sampleRate;
    private final int channelConfig;
    private final int encoding;

    public RecordConfig() {
        this(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public RecordConfig(int sampleRate, int channelConfig, int encoding) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.encoding = encoding;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public int getEncoding() {
        return encoding;
    }

    public int getChannelCount() {
        // Only CHANNEL_IN_STEREO counts as two channels; every other channel config counts as one.
        return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    public int getBitsPerSample() {
        // Only ENCODING_PCM_8BIT counts as 8 bits and every other encoding as 16; the default thus
        // gives 16000 × 1 × 16 / 8 = 32000 bytes per second.
        return encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }
}
