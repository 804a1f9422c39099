/*
 * Acts as a facade over the AudioRecorder singleton: each getter and setter forwards straight to
 * AudioRecorder.getInstance(), so configuration, listeners and status live in that recorder and
 * not here. Callers drive recording by passing an AudioRecordStatus to setStatus, which picks the
 * matching recorder action. No state is kept here, so the order of prepare, start, pause, stop,
 * cancel and release is left to the recorder.
 */
package com.baidu.aip.asrwakeup3.core.recog.media;

import android.content.Context;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.media.listener.RecordDataListener;
import com.baidu.aip.asrwakeup3.core.recog.media.listener.RecordFftDataListener;
import com.baidu.aip.asrwakeup3.core.recog.media.listener.RecordResultListener;
import com.baidu.aip.asrwakeup3.core.recog.media.listener.RecordSoundSizeListener;
import com.baidu.aip.asrwakeup3.core.recog.media.listener.RecordStateListener;
import com.baidu.aip.asrwakeup3.core.recog.media.state.AudioRecordStatus;
import com.baidu.aip.asrwakeup3.core.recog.media.state.RecordConfig;

public class AudioRecordManager
{


    private static final String TAG = "AudioRecordManager";

    private Context mContext;

    /**
     * 单例:使用内部类的方式
     */
    public static AudioRecordManager getInstance()
    {

        // The holder class is initialized on the first call here, so the single instance is built
        // lazily, and JVM class initialization makes that creation happen once even across
        // threads.
        return AudioRecordManagerHolder.instance;
    }

    /**
     * Private so that the only instance comes from the holder.
     */
    private AudioRecordManager()
    {
    }

    public static class AudioRecordManagerHolder
    {

        public static AudioRecordManager instance = new AudioRecordManager();
    }

    /**
     * 获取录音文件的存储路径
     */
    public String getAudioPath()
    {

        // Nothing is cached in this manager, so each call reflects the recorder's value at that
        // moment.
        return AudioRecorder.getInstance().getAudioPath();
    }

    /**
     * 获取当前录音的配置信息
     */
    public RecordConfig getCurrentConfig()
    {

        return AudioRecorder.getInstance().getCurrentConfig();
    }

    /**
     * 获取当前录音机的状态
     */
    public AudioRecordStatus getStatus()
    {

        // Read from the recorder each time; setStatus stores nothing, so this is the only way to
        // learn the current status.
        return AudioRecorder.getInstance().getAudioRecordStatus();
    }

    /**
     * 设置录音的配置项
     */
    public void setCurrentConfig(RecordConfig recordConfig)
    {

        AudioRecorder.getInstance().setCurrentConfig(recordConfig);
    }

    /**
     * 设置实时录音的监听
     */
    public void setRecordDataListener(RecordDataListener recordDataListener)
    {

        AudioRecorder.getInstance().setRecordDataListener(recordDataListener);
    }

    public void setRecordFftDataListener(RecordFftDataListener recordFftDataListener)
    {

        AudioRecorder.getInstance().setRecordFftDataListener(recordFftDataListener);
    }

    public void setRecordResultListener(RecordResultListener recordResultListener)
    {

        AudioRecorder.getInstance().setRecordResultListener(recordResultListener);
    }

    /**
     * 设置分贝音量级别的监听
     */
    public void setRecordSoundSizeListener(RecordSoundSizeListener recordSoundSizeListener)
    {

        AudioRecorder.getInstance().setRecordSoundSizeListener(recordSoundSizeListener);
    }

    /**
     * 设置状态的监听
     */
    public void setRecordStateListener(RecordStateListener recordStateListener)
    {

        AudioRecorder.getInstance().setRecordStateListener(recordStateListener);
    }

    public void setRecordVolumeListener(IRecogListener recordVolumeListener)
    {

        // Despite the volume name, the listener is handed to the recorder's recognition-listener
        // setter.
        AudioRecorder.getInstance().setRecogListener(recordVolumeListener);
    }

    /**
     * 设置音频录音机的状态
     */
    public void setStatus(AudioRecordStatus status)
    {

        // A null status throws NullPointerException at this switch, and any enum value without a
        // case here does nothing. For example, AUDIO_RECORD_PAUSE calls only pauseRecord.
        switch (status)
        {

            case AUDIO_RECORD_PREPARE:
            {

                AudioRecorder.getInstance().prepareRecord();
                break;
            }
            case AUDIO_RECORD_START:
            {

                AudioRecorder.getInstance().startRecord();
                break;
            }
            case AUDIO_RECORD_PAUSE:
            {

                AudioRecorder.getInstance().pauseRecord();
                break;
            }
            case AUDIO_RECORD_STOP:
            {

                AudioRecorder.getInstance().stopRecord();
                break;
            }
            case AUDIO_RECORD_CANCEL:
            {

                AudioRecorder.getInstance().cancelRecord();
                break;
            }
            case AUDIO_RECORD_RELEASE:
            {
                // Release is forwarded like the other actions; whether the recorder can be
                // prepared again afterwards depends on AudioRecorder.
                AudioRecorder.getInstance().releaseRecord();
                break;
            }
        }
    }
}
