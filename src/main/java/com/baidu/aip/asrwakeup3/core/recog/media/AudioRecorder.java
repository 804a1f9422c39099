/*
 * One process-wide recorder that moves through prepare, start, pause, stop, cancel and release
 * under the object's lock. prepareRecord opens a fresh AudioRecord and a WAV file with a
 * zero-length header. startRecord launches a worker thread that reads fixed-size PCM buffers,
 * appends them to the file and hands each buffer to the listeners. stopRecord joins the worker and
 * rewrites the header with the real length. The file, the AudioRecord and the worker are handled
 * only inside synchronized methods; the listeners and the recording flag are volatile because the
 * worker reads them.
 */
package com.baidu.aip.asrwakeup3.core.recog.media;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.media.listener.RecordDataListener;
import com.baidu.aip.asrwakeup3.core.recog.media.listener.RecordFftDataListener;
import com.baidu.aip.asrwakeup3.core.recog.media.listener.RecordResultListener;
import com.baidu.aip.asrwakeup3.core.recog.media.listener.RecordSoundSizeListener;
import com.baidu.aip.asrwakeup3.core.recog.media.listener.RecordStateListener;
import com.baidu.aip.asrwakeup3.core.recog.media.state.AudioRecordStatus;
import com.baidu.aip.asrwakeup3.core.recog.media.state.RecordConfig;
import com.baidu.aip.asrwakeup3.core.util.DataUtil;
import com.talsavex.translate.App;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Microphone recorder (singleton): reads PCM with AudioRecord on a worker thread into a WAV file in
 * the app's cache dir, and reports data, level, spectrum, volume and state to its listeners.
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";
    private static final AudioRecorder instance = new AudioRecorder();

    private volatile AudioRecordStatus status = AudioRecordStatus.AUDIO_RECORD_IDLE;
    private RecordConfig currentConfig = new RecordConfig();
    /** The config the open file was prepared with; its header is written from it. */
    private RecordConfig fileConfig;
    private AudioRecord audioRecord;
    private int bufferSize;
    /**
     * Non-null exactly while a file is open, from a successful prepare until stop, cancel, release
     * or the next prepare; startRecord uses null to decide whether to prepare first.
     */
    private RandomAccessFile output;
    /** PCM bytes written after the header; updated by the worker, read after it is joined. */
    private long dataLength;
    private Thread worker;
    /**
     * The worker's loop condition; stopWorker clears it first, so the loop ends after the read in
     * progress.
     */
    private volatile boolean recording;

    private volatile RecordDataListener recordDataListener;
    private volatile RecordFftDataListener recordFftDataListener;
    private volatile RecordResultListener recordResultListener;
    private volatile RecordSoundSizeListener recordSoundSizeListener;
    private volatile RecordStateListener recordStateListener;
    private volatile IRecogListener recogListener;

    public static AudioRecorder getInstance() {
        return instance;
    }

    private AudioRecorder() {
    }

    public String getAudioPath() {
        // A fixed name in the cache dir, so each prepare overwrites the previous recording and
        // only one recording file exists at a time.
        return new File(App.getInstance().getCacheDir(), "asr_record.wav").getAbsolutePath();
    }

    public RecordConfig getCurrentConfig() {
        return currentConfig;
    }

    /**
     * Takes effect at the next prepare.
     */
    public void setCurrentConfig(RecordConfig recordConfig) {
        currentConfig = recordConfig;
    }

    public AudioRecordStatus getAudioRecordStatus() {
        return status;
    }

    public void setRecordDataListener(RecordDataListener recordDataListener) {
        this.recordDataListener = recordDataListener;
    }

    public void setRecordFftDataListener(RecordFftDataListener recordFftDataListener) {
        this.recordFftDataListener = recordFftDataListener;
    }

    public void setRecordResultListener(RecordResultListener recordResultListener) {
        this.recordResultListener = recordResultListener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener recordSoundSizeListener) {
        this.recordSoundSizeListener = recordSoundSizeListener;
    }

    public void setRecordStateListener(RecordStateListener recordStateListener) {
        this.recordStateListener = recordStateListener;
    }

    public void setRecogListener(IRecogListener recogListener) {
        this.recogListener = recogListener;
    }

    /**
     * Drops any recording in progress, creates a new AudioRecord from the current config and
     * starts a new WAV file (header only) at getAudioPath().
     */
    public synchronized void prepareRecord() {
        // The worker is stopped before the file is closed so it never writes to a closed file. The
        // old file is closed without fixing its header, and setLength(0) below then truncates it.
        stopWorker();
        closeOutput(false);
        releaseAudioRecord();
        RecordConfig config = currentConfig;
        // getMinBufferSize returns zero or a negative error code for an unsupported format, and
        // then the fallback applies. At the default 16000 Hz mono 16-bit the fallback is
        // 16000/10*1*16/8 = 3200 bytes.
        int minSize = AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(),
                config.getEncoding());
        // 100 ms of audio when the platform gives no minimum
        bufferSize = minSize > 0 ? minSize
                : config.getSampleRate() / 10 * config.getChannelCount() * config.getBitsPerSample() / 8;
        // The platform buffer is twice the read size, e.g. 6400 bytes for 3200-byte reads.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(),
                config.getChannelConfig(), config.getEncoding(), bufferSize * 2);
        // A failed AudioRecord is released and left null, so startRecord starts no worker. The
        // file is still created and PREPARE is still reported.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "AudioRecord could not be initialized");
            releaseAudioRecord();
        }
        try {
            // Set before writeHeader, which takes the format from fileConfig and not
            // currentConfig, so the final header matches the data even if the config is changed
            // mid-recording.
            fileConfig = config;
            output = new RandomAccessFile(getAudioPath(), "rw");
            // Truncates whatever an earlier recording left at this path. The 44-byte header with
            // length 0 then leaves the file pointer at byte 44, where the first PCM bytes go.
            output.setLength(0);
            dataLength = 0;
            writeHeader(output, 0);
        } catch (IOException e) {
            e.printStackTrace();
            closeOutput(false);
        }
        setStatus(AudioRecordStatus.AUDIO_RECORD_PREPARE);
    }

    /**
     * Starts (or, after a pause, resumes) appending microphone data to the file. Prepares first
     * when no file is open.
     */
    public synchronized void startRecord() {
        if (status == AudioRecordStatus.AUDIO_RECORD_START) {
            return;
        }
        // After a pause the file is still open and new data is appended to it; after stop, cancel
        // or release it is null and a new file is prepared.
        if (output == null) {
            prepareRecord();
        }
        final AudioRecord record = audioRecord;
        final RandomAccessFile out = output;
        if (record != null && out != null) {
            record.startRecording();
            recording = true;
            final int size = bufferSize;
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    readLoop(record, out, size);
                }
            }, TAG);
            worker.start();
        }
        setStatus(AudioRecordStatus.AUDIO_RECORD_START);
    }

    public synchronized void pauseRecord() {
        if (status != AudioRecordStatus.AUDIO_RECORD_START) {
            return;
        }
        stopWorker();
        setStatus(AudioRecordStatus.AUDIO_RECORD_PAUSE);
    }

    /**
     * Ends the recording, fixes the WAV header and hands the file to the RecordResultListener.
     * Does nothing when no file is open.
     */
    public synchronized void stopRecord() {
        if (output == null) {
            return;
        }
        stopWorker();
        // The header is fixed only after the worker has been joined, so dataLength counts every
        // byte written; e.g. 2 s at 16000 Hz mono 16-bit is 64000 bytes.
        closeOutput(true);
        setStatus(AudioRecordStatus.AUDIO_RECORD_STOP);
        RecordResultListener listener = recordResultListener;
        if (listener != null) {
            // Called on the thread that called stopRecord, while this recorder's lock is still
            // held.
            listener.onResult(new File(getAudioPath()));
        }
    }

    /**
     * Ends any recording and deletes the file.
     */
    public synchronized void cancelRecord() {
        stopWorker();
        closeOutput(false);
        new File(getAudioPath()).delete();
        setStatus(AudioRecordStatus.AUDIO_RECORD_CANCEL);
    }

    /**
     * Ends any recording (the file is left as it is) and frees the AudioRecord.
     */
    public synchronized void releaseRecord() {
        stopWorker();
        closeOutput(false);
        releaseAudioRecord();
        setStatus(AudioRecordStatus.AUDIO_RECORD_RELEASE);
    }

    private void setStatus(AudioRecordStatus newStatus) {
        status = newStatus;
        RecordStateListener listener = recordStateListener;
        if (listener != null) {
            listener.onStateChange(newStatus);
        }
    }

    private void readLoop(AudioRecord record, RandomAccessFile out, int size) {
        byte[] buffer = new byte[size];
        while (recording) {
            int read = record.read(buffer, 0, buffer.length);
            // whole 16-bit samples only; nothing read is not an error
            read -= read % 2;
            if (read <= 0) {
                continue;
            }
            byte[] data = Arrays.copyOf(buffer, read);
            try {
                out.write(data);
                // Counted only after a successful write, so dataLength always equals the bytes in
                // the file after the header.
                dataLength += read;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            notifyData(data);
        }
    }

    private void notifyData(byte[] data) {
        RecordDataListener dataListener = recordDataListener;
        if (dataListener != null) {
            dataListener.onData(data);
        }
        RecordSoundSizeListener sizeListener = recordSoundSizeListener;
        if (sizeListener != null) {
            sizeListener.onSoundSize(DataUtil.getDb(data));
        }
        RecordFftDataListener fftListener = recordFftDataListener;
        if (fftListener != null) {
            fftListener.onFftData(magnitudes(data));
        }
        IRecogListener volumeListener = recogListener;
        if (volumeListener != null) {
            // calculateVolumeByBytes gives about 0 (silence) to 39 (full scale)
            int volume = (int) DataUtil.calculateVolumeByBytes(data);
            // Scaled by 100/40 and clamped to 0-100: volume 20 gives 50, volume 39 gives 97, and
            // 45 would give 112, which is held at 100.
            int percent = Math.max(0, Math.min(100, volume * 100 / 40));
            volumeListener.onAsrVolume(percent, volume);
        }
    }

    /**
     * Magnitude spectrum (bins 0 .. n/2-1) of the first n 16-bit little-endian samples, n the
     * largest power of two not above the sample count; iterative radix-2 FFT.
     */
    static double[] magnitudes(byte[] data) {
        // readLoop always passes at least two bytes. A 3200-byte buffer gives 1600 samples, n =
        // 1024 and 512 bins; the last 576 samples are not used.
        int count = data.length / 2;
        int n = Integer.highestOneBit(Math.max(count, 1));
        double[] re = new double[n];
        double[] im = new double[n];
        for (int i = 0; i < n; i++) {
            // Little-endian: the high byte is shifted left, and the low byte is masked to stop
            // sign extension. The short cast then restores the sign, so the bytes 0xFF,0xFF give
            // -1.
            re[i] = (short) ((data[2 * i + 1] << 8) | (data[2 * i] & 0xff));
        }
        // bit-reversal permutation
        for (int i = 1, j = 0; i < n; i++) {
            // Advances j as a bit-reversed counter. For n = 8, i = 1 gives j = 4 and i = 3 gives j
            // = 6. Only i < j swaps, so each pair is swapped once.
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double angle = -2 * Math.PI / len;
            for (int start = 0; start < n; start += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(angle * k);
                    double wi = Math.sin(angle * k);
                    int a = start + k;
                    int b = a + len / 2;
                    double xr = re[b] * wr - im[b] * wi;
                    double xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
        // Only the first half is kept because the input is real and the upper bins mirror the
        // lower ones. At 16000 Hz with n = 1024, bin k is about k times 15.6 Hz.
        double[] result = new double[n / 2];
        for (int k = 0; k < result.length; k++) {
            result[k] = Math.hypot(re[k], im[k]);
        }
        return result;
    }

    /**
     * Ends the worker thread and waits for it, so the file holds everything read so far.
     */
    private void stopWorker() {
        recording = false;
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        Thread thread = worker;
        worker = null;
        // A thread cannot join itself. When a listener running on the worker thread calls stop,
        // cancel or release, the wait is skipped instead of blocking forever.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void closeOutput(boolean fixHeader) {
        if (output == null) {
            return;
        }
        try {
            if (fixHeader) {
                writeHeader(output, dataLength);
            }
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        output = null;
    }

    private void releaseAudioRecord() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Writes the 44-byte RIFF/WAVE header for dataLen bytes of PCM at the start of the file.
     */
    private void writeHeader(RandomAccessFile out, long dataLen) throws IOException {
        int channels = fileConfig.getChannelCount();
        int bits = fileConfig.getBitsPerSample();
        int rate = fileConfig.getSampleRate();
        // Little-endian, as RIFF requires. For 16000 Hz mono 16-bit the byte rate is 32000 and the
        // block align is 2. The RIFF size is 36 plus the data length, e.g. 64036 for 64000 data
        // bytes.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + dataLen))
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * bits / 8).putShort((short) (channels * bits / 8))
                .putShort((short) bits)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) dataLen);
        out.seek(0);
        out.write(header.array());
        // Puts the pointer back at the end, because the worker appends at the current pointer;
        // after the first header that is byte 44.
        out.seek(out.length());
    }
}
