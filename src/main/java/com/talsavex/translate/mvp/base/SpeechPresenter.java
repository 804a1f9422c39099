/*
 * Reads text aloud through the Baidu TTS SpeechSynthesizer in online mode. The constructor sets up
 * the instance from getInstance once. speak applies the speaker, speed and pitch from the App
 * settings and queues the text as 60-character pieces in one batch, and stopSpeaking halts
 * playback. A listener passed to setSynthesizerListener receives the synthesizer's callbacks.
 */
package com.talsavex.translate.mvp.base;

import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.talsavex.translate.App;

import java.util.ArrayList;
import java.util.List;

public class SpeechPresenter<V extends BaseView> extends BasePresenter<V> {

    protected SpeechSynthesizer speechSynthesizer;

    public SpeechPresenter(App app) {
        super(app);
        // The context, app id, keys and online mode are all set on the instance before initTts is
        // called.
        this.speechSynthesizer = SpeechSynthesizer.getInstance();
        speechSynthesizer.setContext(getApp());
        speechSynthesizer.setAppId("YOUR_APP_ID");
        speechSynthesizer.setApiKey("YOUR_API_KEY",
                "YOUR_SECRET_KEY");
        speechSynthesizer.initTts(TtsMode.ONLINE);

    }

    /**
     * The settings are applied again on every call, so changed speeker, speed or pitch values take
     * effect on the next speak; the defaults "0", "5" and "5" apply when a value is unset.
     */
    public void speak(String text) {
        // 可以根据实际情况设置相应的参数
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER,
                getApp().getString("speeker", "0")); // 设置在线发音人
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED,
                getApp().getString("speed", "5")); // 设置合成的语速
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH,
                getApp().getString("pitch", "5")); // 设置合成的语调

        // 按每段60个字符切分后批量合成
        List<SpeechSynthesizeBag> speechSynthesizeBags = new ArrayList<>();
        // For 130 characters, 130/60 is 2: pieces 0 and 1 cover 0–60 and 60–120, and at i = 2 the
        // remainder 10 adds 120–130. For 120 characters the remainder is 0, so no third piece is
        // added; for empty text no bag is built.
        for(int i = 0;i <= text.length()/60;i+=1) {
            if(i < text.length()/60){
                // The utterance id is the piece index as a string ("0", "1", ...), so listener
                // callbacks can be matched to pieces.
                speechSynthesizeBags.add(buildBag(text.substring(i*60,(i+1)*60),""+i));
                System.out.println(text.substring(i*60,(i+1)*60));
            } else {
                if(text.length()%60 != 0){
                    speechSynthesizeBags.add(buildBag(text.substring(i*60),""+i));
                    System.out.println(text.substring(i*60));
                }

            }
        }
        speechSynthesizer.batchSpeak(speechSynthesizeBags);
    }

    /**
     * Wraps one piece of text together with its utterance id for batchSpeak.
     */
    protected SpeechSynthesizeBag buildBag(String text, String utteranceid) {
        SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
        speechSynthesizeBag.setText(text);
        speechSynthesizeBag.setUtteranceId(utteranceid);
        return speechSynthesizeBag;
    }

    public void setSynthesizerListener(SpeechSynthesizerListener synthesizerListener) {
        speechSynthesizer.setSpeechSynthesizerListener(synthesizerListener);
    }

    public void stopSpeaking() {
        speechSynthesizer.stop();
    }

}
