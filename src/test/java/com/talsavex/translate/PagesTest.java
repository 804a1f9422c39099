/*
 * Robolectric tests of the secondary screens. Most open ContentActivity through page(), where
 * "key_fragment" chooses the screen and one typed extra feeds it. Others start from MainActivity
 * and follow the activity it starts. Each test acts through AppTestBase helpers such as click,
 * row, withText, toast and waitFor, then checks views, stored models, started intents and replies
 * from the shared test server. entry() stores LangModel rows directly, and count() reads adapter
 * sizes. This lets a test check list contents without scrolling, and covers rows that are not laid
 * out.
 */
package com.talsavex.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import chat.ChatMessage;

import com.baidu.aip.asrwakeup3.core.recog.media.AudioRecordManager;
import com.baidu.aip.asrwakeup3.core.recog.media.state.AudioRecordStatus;
import com.google.gson.Gson;
import com.talsavex.translate.bean.ArticaleMainModel;
import com.talsavex.translate.bean.ChatModel;
import com.talsavex.translate.bean.LangModel;
import com.talsavex.translate.mvp.activity.ContentActivity;
import com.talsavex.translate.mvp.adapter.feedback.FileMsgBody;
import com.talsavex.translate.mvp.adapter.feedback.MsgType;
import com.talsavex.translate.mvp.adapter.feedback.VideoMsgBody;
import com.talsavex.translate.mvp.fragment.ArticaleListFragment;
import com.talsavex.translate.mvp.fragment.HomeFragment;
import com.talsavex.translate.setting.AllSetting;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * The pages: favourites, articles, web, voice chat, about, feedback, settings.
 */
public class PagesTest extends AppTestBase {

    /**
     * An Integer or String value is put as such, and any other non-null value is cast to
     * ArticaleMainModel, which throws for other types. With a null value only key_fragment is set
     * and the extra name is unused. setup() runs the full lifecycle before the controller is
     * returned.
     */
    private static ActivityController<ContentActivity> page(int key, String extra, Object value) {
        Intent intent = new Intent(app(), ContentActivity.class).putExtra("key_fragment", key);
        if (value instanceof Integer) {
            intent.putExtra(extra, (Integer) value);
        } else if (value instanceof String) {
            intent.putExtra(extra, (String) value);
        } else if (value != null) {
            intent.putExtra(extra, (ArticaleMainModel) value);
        }
        return Robolectric.buildActivity(ContentActivity.class, intent).setup();
    }

    /**
     * The count comes from the adapter, so it includes rows that are not on screen.
     */
    private static int count(Activity activity, int id) {
        return recycler(activity.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Saves a finished translation at once; the favourites test shows that type 1 entries are
     * listed and type 0 entries are not.
     */
    private static LangModel entry(String from, int type) {
        LangModel model = new LangModel();
        model.setFromLang("中文");
        model.setToLang("英语");
        model.setFromText(from);
        model.setToText("[en] " + from);
        model.setType(type);
        model.save();
        return model;
    }

    @Test
    public void favouritesListStarredEntriesAndATapShowsOneOnHome() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        entry("猫", 1);
        entry("狗", 0);
        click(main, R.id.btn_fav);
        ContentActivity favourites = startNext(main, ContentActivity.class);
        // Two entries were saved but only the type 1 one is listed, so the count is 1.
        assertEquals(1, count(favourites, R.id.easy_recyclerview));
        row(favourites.findViewById(R.id.easy_recyclerview), 0).performClick();
        // The tap fills the home screen's source field and result asynchronously, hence the wait.
        waitFor(() -> "猫".equals(((EditText) main.findViewById(R.id.text_from)).getText().toString()));
        assertEquals("[en] 猫", ((TextView) main.findViewById(R.id.text_result)).getText().toString());
        Intent front = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
        // REORDER_TO_FRONT brings the existing MainActivity forward instead of creating another
        // one, which is why that instance's fields hold the entry.
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // A home screen that is gone no longer takes the entry.
        home.pause().stop().destroy();
        row(favourites.findViewById(R.id.easy_recyclerview), 0).performClick();
        // No assertion follows: the second tap only has to run without failing once the home
        // screen is destroyed.
        waitFor(() -> true);
    }

    @Test
    public void articleListPagesAsItScrollsAndOpensAnArticle() {
        // Key 4 with article type 0 is the article list; type 1 is the local history tested below.
        ContentActivity list = page(4, "key_articaltype", 0).get();
        View articles = list.findViewById(R.id.easy_recyclerview);
        // All of the first page fits on the screen, so its end is in view and the next page follows.
        waitFor(() -> count(list, R.id.easy_recyclerview) == 8);
        row(articles, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // 6 is the key the bookmark test opens as the article page, and the chosen row travels to
        // it as a serializable extra.
        assertEquals(6, intent.getIntExtra("key_fragment", 0));
        assertEquals("a1", ((ArticaleMainModel) intent.getSerializableExtra("key_artical")).getAid());
    }

    @Test
    public void articleHistoryIsLocalAndReloadsOnResume() {
        new Gson().fromJson("{\"id\":\"a3\",\"title\":\"坐火车旅行\"}", ArticaleMainModel.class).saveData();
        // Opened again through a fresh copy from the service: still one row.
        new Gson().fromJson("{\"id\":\"a3\",\"title\":\"坐火车旅行\"}", ArticaleMainModel.class).saveData();
        ActivityController<ContentActivity> history = page(4, "key_articaltype", 1);
        // The second save of the same id left one row, and this page shows the title bar.
        assertEquals(1, count(history.get(), R.id.easy_recyclerview));
        assertEquals(View.VISIBLE, history.get().findViewById(R.id.titlebar).getVisibility());
        new Gson().fromJson("{\"id\":\"a4\",\"title\":\"每天读书半小时\"}", ArticaleMainModel.class).saveData();
        // Pausing and resuming rereads local storage, so the article saved meanwhile appears and
        // the count is 2.
        history.pause().resume();
        assertEquals(2, count(history.get(), R.id.easy_recyclerview));

        // Rebuilt by the system from its arguments, the page is still the history.
        Fragment rebuilt = new ArticaleListFragment();
        // The copy gets only the original's arguments, so anything the page shows must come from
        // them.
        rebuilt.setArguments(history.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content).getArguments());
        history.get().showFragment(rebuilt);
        waitFor(() -> rebuilt.isResumed());
        assertEquals(View.VISIBLE, history.get().findViewById(R.id.titlebar).getVisibility());
        assertEquals(2, count(history.get(), R.id.easy_recyclerview));
    }

    @Test
    public void webPageLoadsItsUrlWalksBackAndShowsTheErrorView() {
        String url = "http://127.0.0.1:18080/article?id=a2";
        ContentActivity web = page(3, "key_url", url).get();
        WebView view = web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The plain web page hides the right-hand title text, which the article page uses for its
        // bookmark button.
        assertEquals(View.GONE, ((com.wuhenzhizao.titlebar.widget.CommonTitleBar) web.findViewById(R.id.titlebar)).getRightTextView().getVisibility());
        // Two history entries let back go back one page instead of finishing.
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:18080/article?id=a1");
        shadowOf(view).pushEntryToHistory(url);
        web.onBackPressed();
        assertFalse(web.isFinishing());
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "failed", url);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        // The check comes after both the error callback and the page-finished callback.
        assertEquals(View.VISIBLE, web.findViewById(R.id.vError).getVisibility());
        assertEquals(View.GONE, view.getVisibility());
        // A download that no app can take is dropped; another app's link is not loaded here.
        shadowOf(app()).checkActivities(true);
        shadowOf(view).getDownloadListener().onDownloadStart("nothing://file.apk", "", "", "application/octet-stream", 1);
        shadowOf(app()).checkActivities(false);
        // Returning true means the WebView does not load the link itself; the started intent
        // carries it instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:me@example.com"));
        assertEquals("mailto:me@example.com", shadowOf(app()).getNextStartedActivity().getData().toString());
        view.clearHistory();
        web.onBackPressed();
        // With the history cleared, back has nowhere to go and the activity finishes.
        assertTrue(web.isFinishing());
    }

    @Test
    public void articlePageTogglesItsBookmark() {
        ArticaleMainModel article = new Gson().fromJson("{\"id\":\"a2\",\"title\":\"学做家常菜\"}", ArticaleMainModel.class);
        ContentActivity web = page(6, "key_artical", article).get();
        // The loaded address is the one for article a2, with further query parameters after the
        // id.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/article?id=a2&"));
        View bookmark = withText(web.findViewById(R.id.titlebar), "收藏");
        bookmark.performClick();
        assertEquals("添加收藏成功！", toast());
        // isExist checks storage, so each toggle is checked against the saved state and not only
        // against the toast.
        assertTrue(article.isExist());
        bookmark.performClick();
        assertEquals("移除收藏成功！", toast());
        assertFalse(article.isExist());
    }

    @Test
    public void voiceChatTranslatesSpeaksSavesAndClears() throws Exception {
        tone();
        // The permission is granted so the page can go on to the recording request below.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<ContentActivity> page = page(1, null, null);
        ContentActivity chat = page.get();
        // Before any chat the list holds one row, the welcome row read further down.
        assertEquals(1, count(chat, R.id.easy_recyclerview));
        // The init callback is invoked by hand with SUCCESS so that the page has a ready engine
        // when it speaks the translation.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        click(chat, R.id.btn_right);
        // peek leaves the request queued; the same intent is needed to send the result back.
        Intent intent = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Intent data = speak(intent);
        String said = data.getStringExtra("result");
        // The recognised text is expected to name the recording's length with one decimal, for
        // example "a recording of 0.5 seconds".
        assertTrue(said, said.matches("a recording of \\d+\\.\\d seconds"));
        shadowOf(chat).receiveResult(intent, Activity.RESULT_OK, data);
        waitFor(() -> ChatModel.GetAllList().size() == 1);
        // The stored translation and the spoken text are both the server's "[zh] " reply for the
        // recognised text.
        assertEquals("[zh] " + said, ChatModel.GetAllList().get(0).getToText());
        assertEquals("[zh] " + said, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // Started again, the page releases the recognizer of its last start.
        page.pause().stop().restart().resume();
        assertEquals(AudioRecordStatus.AUDIO_RECORD_RELEASE, AudioRecordManager.getInstance().getStatus());
        // Two rows: the welcome row and the one chat saved above.
        assertEquals(2, count(chat, R.id.easy_recyclerview));
        // The English welcome row is read in English.
        row(chat.findViewById(R.id.easy_recyclerview), 0).performClick();
        assertEquals(Locale.US, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
        withText(chat.findViewById(R.id.titlebar), "清空").performClick();
        assertEquals(0, ChatModel.GetAllList().size());
        // Clearing deletes every stored ChatModel but the welcome row remains.
        assertEquals(1, count(chat, R.id.easy_recyclerview));
    }

    @Test
    public void aboutShowsTheVersionAndChecksForUpdates() {
        ContentActivity about = page(5, null, null).get();
        // The title shows the app name followed by the version name in brackets.
        assertEquals("随身翻译[1.0]", ((TextView) about.findViewById(R.id.tv_ver)).getText().toString());
        click(about, R.id.cardview_update);
        // The server reports version 1, the same as the app's, so only a toast appears.
        waitFor(() -> "已是最新版本".equals(toast()));
        server.setLatestVersion(2);
        try {
            click(about, R.id.cardview_update);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The shared server is put back to version 1 even if the wait fails, so later tests
            // see the default.
            server.setLatestVersion(1);
        }
        Dialog update = ShadowDialog.getLatestDialog();
        // The update dialog is recognised by its title text.
        assertTrue(withText(update.getWindow().getDecorView(), "发现新版本") != null);
        click(about, R.id.privacy);
        // The privacy entry opens the web page, key 3.
        assertEquals(3, shadowOf(about).getNextStartedActivity().getIntExtra("key_fragment", 0));
    }

    @Test
    public void feedbackIsSentAndTheReplyShows() {
        ContentActivity feedback = page(33, null, null).get();
        click(feedback, R.id.btn_send);
        // Empty content is refused with a toast before anything is sent.
        assertEquals("反馈内容不能为空", toast());
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("很好用");
        // No looping here: the reply must not be handled before the sending state is read.
        feedback.findViewById(R.id.btn_send).performClick();
        // The first row is the user's own message, and its progress bar is visible while the
        // request is in flight.
        assertEquals(View.VISIBLE, row(feedback.findViewById(R.id.recycler_feedback), 0).findViewById(R.id.pb_sending).getVisibility());
        // The server's reply adds a second row.
        waitFor(() -> count(feedback, R.id.recycler_feedback) == 2);
        View reply = row(feedback.findViewById(R.id.recycler_feedback), 1);
        assertEquals("已收到您的反馈：很好用", ((TextView) reply.findViewById(R.id.txt_msg)).getText().toString());

        // Video and file messages have rows too.
        List<ChatMessage> messages = ReflectionHelpers.getField(fragment(feedback, R.id.fragment_content), "messages");
        VideoMsgBody video = new VideoMsgBody();
        video.setExtra("cover.png");
        messages.add(new ChatMessage("right", MsgType.VIDEO, video));
        messages.add(new ChatMessage("left", MsgType.FILE, new FileMsgBody()));
        recycler(feedback.findViewById(R.id.recycler_feedback)).getAdapter().notifyDataSetChanged();
        // Row 2 is the video message, and its layout has the image view.
        assertTrue(row(feedback.findViewById(R.id.recycler_feedback), 2).findViewById(R.id.iv_chat_img) != null);
        assertTrue(row(feedback.findViewById(R.id.recycler_feedback), 3) != null);
    }

    @Test
    public void settingsReachTheHomeScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = fragment(main, R.id.home_content);
        click(main, R.id.btn_setting);
        AllSetting settings = startNext(main, AllSetting.class);
        ((SeekBar) settings.findViewById(R.id.seek_pitch)).setProgress(10);
        ((SeekBar) settings.findViewById(R.id.seek_speed)).setProgress(15);
        ((Spinner) settings.findViewById(R.id.spinner_speaker)).setSelection(2);
        click(settings, R.id.btn_save);
        // Pitch progress 10 is saved as "1.5" and speed progress 15 as "2.0".
        assertEquals("1.5", app().getString("pitch", null));
        assertEquals("2.0", app().getString("speed", null));
        // Spinner position 2 is saved as "3" under the key "speeker".
        assertEquals("3", app().getString("speeker", null));
        assertTrue(settings.isFinishing());
        // The running home fragment's speech helper picks up the new pitch and rate without being
        // recreated.
        Object tts = ReflectionHelpers.getField(home, "speechHelper");
        assertEquals(1.5f, (Float) ReflectionHelpers.getField(tts, "pitch"), 0);
        assertEquals(2.0f, (Float) ReflectionHelpers.getField(tts, "speechRate"), 0);
    }
}
