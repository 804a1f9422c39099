/*
 * Base Mosby MVP fragment with shared helpers for the translation screens: view setup, a progress
 * dialog, language pickers and intents that open other pages. onCreateView sets the context,
 * inflates and binds the layout, builds the settings helper and the dialog, and then calls
 * initViews; initData follows in onActivityCreated. The dialog and settings helpers therefore only
 * work once the view has been created. The language pickers save the choice into App string
 * settings and then call an overridable hook.
 */
package com.talsavex.translate.mvp.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavex.translate.App;
import com.talsavex.translate.bean.ArticaleMainModel;
import com.talsavex.translate.mvp.activity.ContentActivity;
import com.talsavex.translate.setting.AllSetting;
import com.talsavex.translate.utils.ParamConfig;
import com.talsavex.translate.utils.TranslateConfig;
import com.talsavex.translate.widget.ItemsDialogFragment;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends MvpFragment<V, P> {
    protected Context context;
    /**
     * Handler on the looper of the thread that creates the fragment; it only prints each message's
     * what code.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            System.out.println(msg.what);
        }
    };
    private Unbinder unbinder;
    private View rootView;
    private ParamConfig prefsHelper;
    /**
     * Display name to language code, filled by initLanguages; the target picker looks up its code
     * here by name.
     */
    protected HashMap<String, String> langMap = new HashMap<>();
    /**
     * Display names in picker order, with the entry mapped to "auto" first.
     */
    List<String> langNames = new ArrayList<>();
    /**
     * langNames without its first entry, so neither picker offers the entry mapped to "auto".
     */
    List<String> targetLangNames = new ArrayList<>();

    /**
     * Must run before either dialog is shown, since both read targetLangNames. Calling it again is
     * harmless: the map puts overwrite the same keys and both lists are cleared before refilling.
     */
    protected void initLanguages() {
        langMap.put("自动检测", "auto");
        langMap.put("中文", "zh");
        langMap.put("英语", "en");
        langMap.put("粤语", "yue");
        langMap.put("文言文", "wyw");
        langMap.put("日语", "jp");
        langMap.put("韩语", "kor");
        langMap.put("法语", "fra");
        langMap.put("西班牙语", "spa");
        langMap.put("泰语", "th");
        langMap.put("阿拉伯语", "ara");
        langMap.put("俄语", "ru");
        langMap.put("葡萄牙语", "pt");
        langMap.put("德语", "de");
        langMap.put("意大利语", "it");
        langMap.put("希腊语", "el");
        langMap.put("荷兰语", "nl");
        langMap.put("波兰语", "pl");
        langMap.put("保加利亚语", "bul");
        langMap.put("爱沙尼亚语", "est");
        langMap.put("丹麦语", "dan");
        langMap.put("芬兰语", "fin");
        langMap.put("捷克语", "cs");
        langMap.put("罗马尼亚语", "rom");
        langMap.put("斯洛文尼亚语", "slo");
        langMap.put("瑞典语", "swe");
        langMap.put("匈牙利语", "hu");
        langMap.put("繁体中文", "cht");
        langMap.put("越南语", "vie");

        langNames.clear();
        langNames.add("自动检测");
        langNames.add("中文");
        langNames.add("英语");
        langNames.add("粤语");
        langNames.add("文言文");
        langNames.add("日语");
        langNames.add("韩语");
        langNames.add("法语");
        langNames.add("西班牙语");
        langNames.add("泰语");
        langNames.add("阿拉伯语");
        langNames.add("俄语");
        langNames.add("葡萄牙语");
        langNames.add("德语");
        langNames.add("意大利语");
        langNames.add("希腊语");
        langNames.add("荷兰语");
        langNames.add("波兰语");
        langNames.add("保加利亚语");
        langNames.add("爱沙尼亚语");
        langNames.add("丹麦语");
        langNames.add("芬兰语");
        langNames.add("捷克语");
        langNames.add("罗马尼亚语");
        langNames.add("斯洛文尼亚语");
        langNames.add("瑞典语");
        langNames.add("匈牙利语");
        langNames.add("繁体中文");
        langNames.add("越南语");

        targetLangNames.clear();
        // Starting at 1 skips the first name; with 29 names this leaves 28 choices.
        for (int i = 1; i < langNames.size(); i++) {
            targetLangNames.add(langNames.get(i));
        }
    }

    /**
     * Builds a ContentActivity intent carrying the given number under key_fragment; openArticle,
     * openContentPage, openSpecialPage and openWebPage each pass their own number and extras.
     */
    protected Intent newFragmentIntent(int key) {
        Intent intent = newContentIntent();
        intent.putExtra("key_fragment", key);
        return intent;
    }

    protected Intent getActivityIntent() {
        return getActivity().getIntent();
    }

    protected Intent newContentIntent() {
        return new Intent(context, ContentActivity.class);
    }

    /**
     * Assumes a LinearLayoutManager, because the cast fails otherwise. Returns true when at least
     * one child is laid out and the last visible position is the adapter's last index: with 20
     * items and position 19 visible it returns true. An empty list gives false because its child
     * count is 0.
     */
    protected boolean isLastItemVisible(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        if (visibleItemCount > 0 && lastVisibleItem == totalItemCount - 1) {
            return true;
        }
        return false;
    }

    protected void showSourceLangDialog() {
        ItemsDialogFragment dlg = new ItemsDialogFragment();
        // Index i refers to targetLangNames, and only the display name is stored, under
        // fromlang_str; no language code is saved for the source.
        dlg.show("选择源语言", targetLangNames.toArray(new String[targetLangNames.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getApp().putString("fromlang_str", targetLangNames.get(i));
                onSourceLangSelected();
            }
        }, getFragmentManager());
    }

    protected void showTargetLangDialog() {
        ItemsDialogFragment dlg = new ItemsDialogFragment();
        dlg.show("选择目标语言", targetLangNames.toArray(new String[targetLangNames.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stores both the code and the name: picking index 1, "英语", puts "en" under tolang
                // and "英语" under tolang_str.
                getApp().putString("tolang", langMap.get(targetLangNames.get(i)));
                getApp().putString("tolang_str", targetLangNames.get(i));
                onTargetLangSelected();
            }
        }, getFragmentManager());
    }

    /**
     * Called after the choice has been saved; empty by default so that subclasses can override it.
     */
    protected void onTargetLangSelected() {

    }

    protected void onSourceLangSelected() {

    }

    protected void openArticle(ArticaleMainModel model) {
        Intent intent = newFragmentIntent(6);
        intent.putExtra("key_artical", model);
        startActivity(intent);
    }

    protected void openContentPage() {
        startActivity(newFragmentIntent(1));
    }

    protected void openSpecialPage() {
        startActivity(newFragmentIntent(33));
    }

    protected void openSettings() {
        startActivity(new Intent(context, AllSetting.class));
    }

    protected void openWebPage(String title, String url) {
        Intent intent = newFragmentIntent(3);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        startActivity(intent);
    }

    /**
     * Goes through getActivity, so the fragment must be attached when this is called.
     */
    public App getApp() {
        return (App) getActivity().getApplication();
    }

    /**
     * Created in onCreateView; showProgress, dismissProgress and the loading and error methods all
     * use it, so they must not run before the view exists.
     */
    ProgressDialog progressDialog;


    //在主线程中接收事件，子类按需重写
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object tag) {

    }

    /**
     * Has the same name as the BaseView method, so a subclass that implements BaseView gets it
     * backed by the progress dialog.
     */
    public void showLoading() {
        showProgress("正在加载...");
    }

    public void hideLoading() {
        dismissProgress();
    }

    /**
     * Only closes the dialog; the throwable is neither shown nor logged here.
     */
    public void onError(Throwable e) {
        dismissProgress();
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * Reads the default SharedPreferences through the TranslateConfig helper created in
     * onCreateView, so prefsHelper is null if this runs earlier.
     */
    protected Map<String, Object> getSettings() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return prefsHelper.load(sharedPreferences);
    }

    /**
     * Reuses the single dialog built in onCreateView; calling it again only changes the title and
     * message of that same dialog.
     */
    protected void showProgress(String message) {
        progressDialog.setTitle("提示");
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);//是否点击外部取消
        progressDialog.show();
    }

    protected void dismissProgress() {
        progressDialog.dismiss();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    protected void finishActivity() {
        getActivity().finish();
    }

    public abstract void initData();

    /**
     * initData runs here, after onCreateView has bound the views and built the helpers.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context is set first so that initViews and the intent helpers can use it.
        context = getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so that onDestroy can release these bindings.
        unbinder = ButterKnife.bind(this, rootView);
        prefsHelper = new TranslateConfig();
        progressDialog = new ProgressDialog(getActivity());
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unbinding when onCreateView never ran and unbinder is still null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }



}
