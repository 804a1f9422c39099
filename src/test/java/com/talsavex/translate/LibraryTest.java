/*
 * JUnit tests, without Robolectric screens, that reach the library and network layers through
 * AppTestBase helpers such as app(), tone() and waitFor. recorder turns any listener interface
 * into a log of "method:arg," strings, and values builds a positional ValueSet; together they let
 * each ad bridge be driven by a method code and checked against the log. The remaining tests save
 * TTSConfig as pref JSON and move the singleton AudioRecordManager through its states into a WAV
 * file. They also check DataUtil's volume numbers and TranslatePresenter's chunked speech, and how
 * RequestExecutor turns a rejected service reply or an HTTP status into onError against the server
 * on port 18080.
 */
package com.talsavex.translate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.aip.asrwakeup3.core.recog.media.AudioRecordManager;
import com.baidu.aip.asrwakeup3.core.recog.media.state.AudioRecordStatus;
import com.baidu.aip.asrwakeup3.core.util.DataUtil;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.a.l.l.l.b_2;
import com.bytedance.sdk.openadsdk.a.l.l.l.bk;
import com.bytedance.sdk.openadsdk.a.l.l.l.c_2;
import com.bytedance.sdk.openadsdk.a.l.l.l.cq;
import com.bytedance.sdk.openadsdk.a.l.l.l.l_2;
import com.bytedance.sdk.openadsdk.a.l.l.l.pt;
import com.talsavex.translate.bean.TTSConfig;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import api.RequestExecutor;
import callback.ResponseCallback;

import org.junit.Test;

import presenter.TranslatePresenter;

/**
 * The library surface no screen calls, and the rules under the screens: signing and the service
 * envelope, the online speech chunks.
 */
public class LibraryTest extends AppTestBase {

    /** A listener of the given type that writes down each call as "method:arg,arg". */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        // Each argument is followed by a comma: a List is written as "list" plus its size, null as
        // "null", and an argument whose class simple name starts with a lowercase letter as "ad";
        // anything else uses its toString. The handler always returns null, which only suits
        // listener methods with void or object return types.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName()).append(':');
            // Proxy passes null args for a method without parameters, so such a call is logged as
            // just "name:", like the bare onRewardVideoCached entries below.
            for (Object arg : args == null ? new Object[0] : args) {
                call.append(arg instanceof List ? "list" + ((List<?>) arg).size() : arg == null ? "null" : arg.getClass().getSimpleName().matches("[a-z].*") ? "ad" : arg).append(',');
            }
            calls.add(call.toString());
            return null;
        }));
    }

    /**
     * The key is an index into the given array: intValue unboxes, so a non-Integer at that key
     * throws ClassCastException, and a key past the end throws ArrayIndexOutOfBoundsException.
     */
    private static ValueSet values(Object... values) {
        return new ValueSet() {
            @Override
            public int intValue(int key) {
                return (Integer) values[key];
            }

            @Override
            public <T> T objectValue(int key, Class<T> type) {
                return type.cast(values[key]);
            }
        };
    }

    @Test
    public void adBridgesRelayEachMethodCodeToTheirListener() {
        List<String> calls = new ArrayList<>();
        // The ad's own calls go to a discarded list, so only listener calls reach the log.
        Bridge ad = recorder(Bridge.class, new ArrayList<>());
        List<Bridge> two = Arrays.asList(ad, ad);
        Bridge nativeAd = new b_2(recorder(TTAdNative.NativeAdListener.class, calls));
        nativeAd.call(143101, values(20001, "no fill"), Void.class);
        nativeAd.call(143102, values(two), Void.class);
        // A null list is expected to reach the listener as an empty list, which is the "list0"
        // entry.
        nativeAd.call(143102, values((Object) null), Void.class);
        // An unrelated code is expected to leave no entry in the log.
        nativeAd.call(1, values(), Void.class);
        new bk(recorder(TTAdNative.FeedAdListener.class, calls)).call(164102, values(two), Void.class);
        new cq(recorder(TTAdNative.NativeExpressAdListener.class, calls)).call(153101, values(3, "x"), Void.class);
        new l_2(recorder(TTAdNative.DrawFeedAdListener.class, calls)).call(172102, values(two), Void.class);
        Bridge reward = new c_2(recorder(TTAdNative.RewardVideoAdListener.class, calls));
        // Three codes are sent, each with one ad; the expected log has "ad" on the first two and a
        // call without arguments for the third.
        for (int code = 124102; code <= 124104; code++) {
            reward.call(code, values(ad), Void.class);
        }
        Bridge video = new pt(recorder(TTAdNative.FullScreenVideoAdListener.class, calls));
        for (int code = 132101; code <= 132104; code++) {
            // The first code carries the int 5 and "late", the others an ad, which produces
            // "onError:5,late," followed by three entries.
            video.call(code, values(code == 132101 ? 5 : ad, "late"), Void.class);
        }
        // The order of this list is exactly the order of the calls above, since each call logs
        // synchronously.
        assertEquals(Arrays.asList("onError:20001,no fill,", "onNativeAdLoad:list2,", "onNativeAdLoad:list0,",
                "onFeedAdLoad:list2,", "onError:3,x,", "onDrawFeedAdLoad:list2,",
                "onRewardVideoAdLoad:ad,", "onRewardVideoCached:ad,", "onRewardVideoCached:",
                "onError:5,late,", "onFullScreenVideoAdLoad:ad,", "onFullScreenVideoCached:ad,", "onFullScreenVideoCached:"), calls);
        // With a null listener the call is still expected to return null instead of throwing.
        assertEquals(null, new pt(null).call(132101, values(5, "x"), Void.class));
    }

    @Test
    public void configsSaveAndLoadAsJson() {
        // get() yields the stored config or, with nothing stored, the defaults, where the pitch is
        // 1.0.
        TTSConfig defaults = new TTSConfig().get();
        assertEquals(1.0f, defaults.getPitch(), 0);
        defaults.setPitch(1.3f);
        defaults.save();
        // The JSON is stored under the class's full name as the pref key, so finding "1.3" in it
        // proves that save() wrote the change.
        assertTrue(app().getPrefString(TTSConfig.class.getName(), "").contains("1.3"));
        // A fresh instance reading 1.3 proves the value comes from prefs and not from the old
        // object.
        assertEquals(1.3f, new TTSConfig().<TTSConfig>get().getPitch(), 0);
    }

    @Test
    public void audioRecordManagerDrivesTheRecorderIntoAWavFile() throws Exception {
        tone();
        AudioRecordManager manager = AudioRecordManager.getInstance();
        List<AudioRecordStatus> states = new ArrayList<>();
        List<File> results = new ArrayList<>();
        int[] level = {0};
        // The listeners are set before any status change, so every transition is recorded in
        // order.
        manager.setRecordStateListener(states::add);
        manager.setRecordResultListener(results::add);
        manager.setRecordSoundSizeListener(db -> level[0] = db);
        manager.setStatus(AudioRecordStatus.AUDIO_RECORD_PREPARE);
        manager.setStatus(AudioRecordStatus.AUDIO_RECORD_START);
        // Half a second of capture must yield more than 8000 data bytes for the length check
        // further down.
        Thread.sleep(500);
        manager.setStatus(AudioRecordStatus.AUDIO_RECORD_STOP);
        assertEquals(Arrays.asList(AudioRecordStatus.AUDIO_RECORD_PREPARE, AudioRecordStatus.AUDIO_RECORD_START, AudioRecordStatus.AUDIO_RECORD_STOP), states);
        File wav = new File(manager.getAudioPath());
        assertEquals(wav, results.get(0));
        assertTrue(level[0] > 0);
        try (RandomAccessFile file = new RandomAccessFile(wav, "r")) {
            byte[] riff = new byte[4];
            file.readFully(riff);
            assertEquals("RIFF", new String(riff, "US-ASCII"));
            file.seek(40);
            // In a 44-byte WAV header, bytes 40 to 43 hold the data size in little-endian; readInt
            // is big-endian, so reverseBytes is needed. For example, 16000 PCM bytes give a
            // 16044-byte file.
            assertEquals(wav.length() - 44, Integer.reverseBytes(file.readInt()));
            assertTrue(wav.length() > 44 + 8000);
        }
        // A second recording to the same path, cancelled after PREPARE, removes the file written
        // above.
        manager.setStatus(AudioRecordStatus.AUDIO_RECORD_PREPARE);
        manager.setStatus(AudioRecordStatus.AUDIO_RECORD_CANCEL);
        assertEquals(AudioRecordStatus.AUDIO_RECORD_CANCEL, manager.getStatus());
        assertFalse(wav.exists());
        // The manager is a singleton shared by every test, so it is left released.
        manager.setStatus(AudioRecordStatus.AUDIO_RECORD_RELEASE);
    }

    @Test
    public void dataUtilMeasuresVolume() {
        byte[] tens = new byte[200];
        Arrays.fill(tens, (byte) 10);
        // Two hundred bytes that are all 10 are expected to give 40.
        assertEquals(40, DataUtil.getDb(tens));
        assertEquals(40.0, DataUtil.calculateVolumeByBytes(new short[]{100, -100}), 1e-9);
        // Silence gives 0, since 10·log10(1 + 0) = 0.
        assertEquals(0.0, DataUtil.calculateVolumeByBytes(new byte[64]), 1e-9);
        // The pair {0x34, 0x12} is one little-endian sample, 0x1234 = 4660, so the expected value
        // is 10·log10(4661), about 36.68.
        assertEquals(10 * Math.log10(1 + 0x1234), DataUtil.calculateVolumeByBytes(new byte[]{0x34, 0x12}), 1e-9);
    }

    @Test
    public void onlineSpeechGoesOutInSixtyCharacterChunks() {
        List<String> finished = new ArrayList<>();
        TranslatePresenter presenter = new TranslatePresenter(app());
        presenter.setSynthesizerListener(new SpeechSynthesizerListener() {
            public void onSynthesizeStart(String id) {
            }

            public void onSynthesizeDataArrived(String id, byte[] data, int progress, int engine) {
            }

            public void onSynthesizeFinish(String id) {
            }

            public void onSpeechStart(String id) {
            }

            public void onSpeechProgressChanged(String id, int progress) {
            }

            public void onSpeechFinish(String id) {
                finished.add(id);
            }

            public void onError(String id, SpeechError error) {
            }
        });
        char[] text = new char[130];
        Arrays.fill(text, '字');
        // With 130 characters the text goes out as 60 + 60 + 10, so three chunks finish, with ids
        // "0", "1" and "2".
        presenter.speak(new String(text));
        waitFor(100, () -> finished.size() == 3);
        // With 120 characters there are exactly two 60-character chunks, and their ids start again
        // at "0".
        presenter.speak(new String(text, 0, 120));
        waitFor(100, () -> finished.size() == 5);
        assertEquals(Arrays.asList("0", "1", "2", "0", "1"), finished);
    }

    @Test
    public void aFailingServiceCodeOrHttpErrorIsAFailure() {
        ApiClient api = app().getNetworkManager().getApiClient();
        RequestExecutor executor = new RequestExecutor(api);
        List<String> errors = new ArrayList<>();
        ResponseCallback<Object> callback = new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                errors.add("success");
            }

            @Override
            public void onError(Throwable e) {
                errors.add(e.getMessage());
            }
        };
        // The sign built from these fixed values does not match what the server expects, so the
        // reply carries a failing service code whose message reaches onError.
        Map<String, String> badSign = new HashMap<>();
        badSign.put("pkg", app().getPackageName());
        badSign.put("tm", "1");
        badSign.put("key", "0");
        executor.execute((reactive.RequestObservable) api.feedbacks(badSign), callback);
        waitFor(() -> errors.size() == 1);
        // executeRaw is sent to a path the server does not serve, so the HTTP status becomes the
        // error message "HTTP 404".
        executor.executeRaw(new reactive.RequestObservable<>(new okhttp3.Request.Builder().url("http://127.0.0.1:18080/nothing").build(), Object.class), callback);
        waitFor(() -> errors.size() == 2);
        // The order is fixed because the second request is only sent once the first error has
        // arrived.
        assertEquals(Arrays.asList("sign error", "HTTP 404"), errors);
    }
}
