/*
 * Exercises the home screen end to end. Every test builds a fresh MainActivity and takes its
 * HomeFragment from home_content. Requests go to AppTestBase's stub server, and the expected
 * strings follow its replies: each line of text comes back prefixed with "[lang] ", a photo
 * becomes "一张320x240的照片", and a recording becomes "一段N.N秒的录音". Replies arrive asynchronously, so
 * results are awaited with waitFor. History, favourites and preferences are read back through
 * LangModel, ArticaleMainModel and the App's getters, to check what each action stores.
 */
package com.talsavex.translate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.aip.asrwakeup3.core.recog.media.AudioRecordManager;
import com.baidu.aip.asrwakeup3.core.recog.media.state.AudioRecordStatus;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.Constants;
import com.talsavex.translate.bean.ArticaleMainModel;
import com.talsavex.translate.bean.LangModel;
import com.talsavex.translate.bean.TranslateModel;
import com.talsavex.translate.mvp.activity.ContentActivity;
import com.talsavex.translate.mvp.fragment.HomeFragment;
import com.mylhyl.acp.AcpActivity;
import com.yuyh.library.imgsel.ui.ISCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home screen: text, languages, history, star, copy and share, read-aloud, voice, photo,
 * article card.
 */
public class HomeTest extends AppTestBase {
    /**
     * Kept so a test can drive the activity's lifecycle later, as the voice test does with pause,
     * stop, restart and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private HomeFragment home;

    @Before
    public void openHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        home = fragment(main, R.id.home_content);
    }

    private EditText input() {
        return main.findViewById(R.id.text_from);
    }

    private String result() {
        return ((TextView) main.findViewById(R.id.text_result)).getText().toString();
    }

    private void translate(String text, String expected) {
        input().setText(text);
        click(main, R.id.btn_translate);
        // The result is awaited rather than asserted, because the reply is posted back from
        // another thread.
        waitFor(() -> result().equals(expected));
    }

    private static int drawableId(View view) {
        // Returns the resource id the drawable was created from, which the tests compare against
        // raw ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void textTranslationShowsTheResultAndSavesIt() {
        // Each input line is translated separately, so "你好\n早上好" becomes "[en] 你好" and "[en] 早上好"
        // joined with no newline.
        translate("你好\n早上好", "[en] 你好[en] 早上好");
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_result).getVisibility());
        LangModel saved = LangModel.GetLastModel();
        assertEquals("你好\n早上好", saved.getFromText());
        assertEquals("[en] 你好[en] 早上好", saved.getToText());
        // A two-line input still makes only one history entry.
        assertEquals(1, LangModel.GetLangHisList().size());

        input().setText("再见");
        // Focus is set and the IME's DONE action is sent, which translates as the button does.
        shadowOf(main).setCurrentFocus(input());
        input().onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> result().equals("[en] 再见"));
    }

    @Test
    public void emptyInputAndAFailedReplyShowErrors() {
        // An empty input produces a toast and no request.
        click(main, R.id.btn_translate);
        assertEquals("翻译的内容不能为空！", toast());
        // An empty TranslateModel is handed to the fragment directly to mimic a reply without
        // results; it must not be saved to history.
        home.onTranslated(new TranslateModel());
        assertEquals("翻译失败！", toast());
        assertEquals(0, LangModel.GetLangHisList().size());
    }

    @Test
    public void theFourthTranslationMarksARealUser() {
        for (int i = 1; i <= 3; i++) {
            translate("第" + i + "句", "[en] 第" + i + "句");
        }
        // Three translations leave realuser unset; the fourth sets it.
        assertFalse(app().getBoolean("realuser", false));
        translate("第4句", "[en] 第4句");
        assertTrue(app().getBoolean("realuser", false));
    }

    @Test
    public void targetPickerRetranslatesAndSwapExchangesTheLanguages() {
        translate("谢谢", "[en] 谢谢");
        // The picker is built from the private langMap, so the test waits until it has been
        // filled, read through reflection.
        waitFor(() -> home.getActivity() != null && !((java.util.Map<?, ?>) ReflectionHelpers.getField(home, "langMap")).isEmpty());
        click(main, R.id.text_right);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 4 is the row that maps to "jp" and "日语"; this depends on the order of the
        // language list.
        picker.getListView().performItemClick(null, 4, 4);
        assertEquals("jp", app().getString("tolang", null));
        assertEquals("日语", ((TextView) main.findViewById(R.id.text_right)).getText().toString());
        waitFor(() -> result().equals("[jp] 谢谢"));

        // Swap exchanges the stored names and codes, putting "zh" on the target side, then
        // translates again.
        click(main, R.id.btn_swap);
        assertEquals("日语", app().getString("fromlang_str", null));
        assertEquals("中文", app().getString("tolang_str", null));
        assertEquals("zh", app().getString("tolang", null));
        waitFor(() -> result().equals("[zh] 谢谢"));
    }

    @Test
    public void closingShowsTheHistoryAndARowShowsItsEntryAgain() {
        translate("苹果", "[en] 苹果");
        // Closing clears the input, hides the result and shows the history list.
        click(main, R.id.img_close);
        assertEquals(View.GONE, main.findViewById(R.id.layout_result).getVisibility());
        assertEquals("", input().getText().toString());
        View history = main.findViewById(R.id.recycler_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        // Row 0 holds the newest entry, and clicking it restores both the input and the result.
        row(history, 0).performClick();
        assertEquals("苹果", input().getText().toString());
        assertEquals("[en] 苹果", result());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_result).getVisibility());
    }

    @Test
    public void starAndHeartToggleTheFavourite() {
        translate("香蕉", "[en] 香蕉");
        click(main, R.id.img_star);
        // The star's icon changes to another raw resource id once it is marked.
        assertEquals(2131230983, drawableId(main.findViewById(R.id.img_star)));
        assertEquals(1, LangModel.GetLangFavList().size());
        click(main, R.id.img_close);
        // The heart in the history row toggles the same favourite that the star set, so the list
        // empties again.
        row(main.findViewById(R.id.recycler_history), 0).findViewById(R.id.img_fav).performClick();
        assertEquals(0, LangModel.GetLangFavList().size());
    }

    @Test
    public void copyPutsTheResultOnTheClipboardAndShareSendsIt() {
        translate("橙子", "[en] 橙子");
        // The copy view is addressed by its raw id.
        click(main, 2131296529);
        assertEquals("已复制到剪贴板!", toast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is polled, since the copy may land after the click's tasks have run.
        waitFor(() -> clipboard.hasPrimaryClip() && "[en] 橙子".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
        click(main, R.id.img_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, which carries the result in EXTRA_TEXT.
        assertEquals("[en] 橙子", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readAloudUsesTheOnlineStandInUntilTheSystemTtsIsReady() throws InterruptedException {
        translate("葡萄", "[en] 葡萄");
        View speak = main.findViewById(R.id.img_speek);
        // Before the system TTS reports init, reading aloud takes the online path, which shows a
        // progress bar and a busy icon.
        speak.performClick();
        assertEquals(2131230984, drawableId(speak));
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_to).getVisibility());
        // A 50 ms step advances the looper clock, so delayed polls of the playback run until it
        // ends.
        waitFor(50, () -> drawableId(speak) == 2131230979);
        assertEquals(View.GONE, main.findViewById(R.id.progress_to).getVisibility());

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow never initialises by itself, so a successful onInit is fired by hand to
        // switch to the system engine.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        View speakFrom = main.findViewById(R.id.img_speekfrom);
        speakFrom.performClick();
        // The source-side speaker speaks the input text, not the result.
        assertEquals("葡萄", shadowOf(tts).getLastSpokenText());
        // The engine reports the end of speech on a thread of its own: the icon changes on the
        // main thread.
        Thread engine = new Thread(() -> shadowOf(tts).getUtteranceProgressListener().onDone("葡萄"));
        engine.start();
        engine.join();
        // Right after join the icon is still the busy one, because the change is only posted to
        // the main looper, which has not run yet.
        assertEquals(2131230985, drawableId(speakFrom));
        waitFor(() -> drawableId(speakFrom) == 2131230980);
    }

    private Intent openVoiceDialog() {
        // The permission is granted first, so the button opens the speech dialog directly with no
        // permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The button does nothing useful until the fragment has set its private dialogInput, so
        // the test waits for it.
        waitFor(() -> ReflectionHelpers.getField(home, "dialogInput") != null);
        click(main, R.id.btn_yuyin);
        // peek leaves the request queued; the same intent is needed later to deliver the result
        // back.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(BaiduASRDigitalDialog.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void voiceInputIsRecordedRecognisedAndTranslated() throws Exception {
        tone();
        Intent intent = openVoiceDialog();
        Intent data = speak(intent);
        // For a 1.2 s recording the stub returns text such as "一段1.2秒的录音".
        assertTrue(data.getStringExtra("result"), data.getStringExtra("result").matches("一段\\d+\\.\\d秒的录音"));
        // receiveResult calls main's onActivityResult with this data, as the real dialog's return
        // would.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, data);
        assertEquals(data.getStringExtra("result"), input().getText().toString());
        waitFor(() -> result().equals("[en] " + data.getStringExtra("result")));

        // Back from the background: the recognizer of the last start is released.
        controller.pause().stop().restart().resume();
        // After the restart, the recognizer from the previous start has been released.
        assertEquals(AudioRecordStatus.AUDIO_RECORD_RELEASE, AudioRecordManager.getInstance().getStatus());
    }

    @Test
    public void voiceCancelUnknownTaskAndDeniedPermissionEachSaySo() {
        // Without RECORD_AUDIO the button shows a dialog; its negative button refuses, and the
        // fragment reports this in a toast.
        click(main, R.id.btn_yuyin);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> toast() != null);
        assertEquals("没有打开录音权限无法使用此功能!", toast());

        tone();
        Intent intent = openVoiceDialog();
        // A separate dialog is built from the same intent only to check that cancelling it sets
        // RESULT_CANCELED and the recorder's cancel state.
        BaiduASRDigitalDialog dialog = Robolectric.buildActivity(BaiduASRDigitalDialog.class, intent).setup().get();
        click(dialog, R.id.asr_cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertEquals(AudioRecordStatus.AUDIO_RECORD_CANCEL, AudioRecordManager.getInstance().getStatus());
        // main is sent a cancel with null data, which it reports as "操作取消".
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("操作取消", toast());
        intent = openVoiceDialog();
        // A RESULT_ERROR carrying "任务不存在" is reported as "识别失败".
        shadowOf(main).receiveResult(intent, Constants.RESULT_ERROR, new Intent().putExtra("result", "任务不存在"));
        assertEquals("识别失败", toast());
    }

    @Test
    public void photoIsRecognisedAndTranslated() {
        click(main, R.id.btn_paizhao);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A condition that is already true returns after one pass, whose 0 ms idle runs the tasks
        // the button posted.
        waitFor(() -> true);
        // The permission screen is launched from the application, not from main, so its intent is
        // taken from the app's queue.
        AcpActivity ask = Robolectric.buildActivity(AcpActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // Passing the grant to AcpActivity lets main go on to start the camera for a result.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        ISCameraActivity camera = Robolectric.buildActivity(ISCameraActivity.class, intent).setup().get();
        // The camera activity has already finished during setup, leaving its result code and
        // intent ready to hand back.
        assertTrue(camera.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The stub recognises the photo as "一张320x240的照片", and that text is then translated.
        waitFor(() -> result().equals("[en] 一张320x240的照片"));
    }

    @Test
    public void articleCardOpensTheArticleAndRecordsIt() {
        translate("读书", "[en] 读书");
        // The card appears only after the result is shown and the article request has answered.
        waitFor(() -> main.findViewById(R.id.layout_wenzhang).getVisibility() == View.VISIBLE);
        assertEquals("春天的公园", ((TextView) main.findViewById(R.id.text_title)).getText().toString());
        click(main, R.id.layout_wenzhang);
        // Clicking the card records article a1 first in the reading history.
        assertEquals("a1", ArticaleMainModel.GetArticaleHisList().get(0).getAid());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("key_fragment", 0));
        // The article URL begins with the stub server's address and the article id, followed by
        // more query parameters.
        assertTrue(page.getStringExtra("key_url"), page.getStringExtra("key_url").startsWith("http://127.0.0.1:18080/article?id=a1&"));
    }
}
