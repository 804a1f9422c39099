/*
 * Runs the translator home screen, where text that is typed, spoken into a recognition dialog
 * activity or photographed becomes the source text. That text goes to TranslatePresenter, and each
 * result is shown, saved as a LangModel and put at the top of the history list. Language choice is
 * read again from the app's string preferences fromlang_str, tolang_str and tolang on every init
 * call, and LangReceiver broadcasts either load one entry or reload the whole history. Read-aloud
 * uses the system TTS helper when it is ready and the presenter's synthesizer otherwise, and the
 * shared fromSpeaking and toSpeaking flags tell both listener sets which side's icon and spinner
 * to change. initData registers the receiver and the EventBus subscription that onDestroy removes,
 * and onStart rebuilds the recognizer each time the fragment starts.
 */
package com.talsavex.translate.mvp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsavex.translate.bean.MessageEvent;
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.ChainRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.voicerecognition.android.ui.BaiduASRDialog;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DigitalDialogInput;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talsavex.translate.App;
import com.talsavex.translate.bean.ArticaleMainModel;
import com.talsavex.translate.bean.LangModel;
import com.talsavex.translate.bean.QueryMap;
import com.talsavex.translate.bean.TranslateModel;
import com.talsavex.translate.mvp.adapter.SpeekHisAdapter;
import com.talsavex.translate.mvp.base.BaseFragment;
import com.talsavex.translate.utils.ArticleUrlUtils;
import com.talsavex.translate.utils.PermissionUtils;
import com.talsavex.translate.utils.TtsHelper;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.king.base.adapter.HolderRecyclerAdapter;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.talsavex.translate.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.Glide;

import presenter.TranslatePresenter;

import toast.ToastUtil;

import view.TranslateView;

/**
 * Serves as the presenter's view, receiving onTranslated, onRecognized, showArticles, onError and
 * hideLoading, and as the TTS helper's ready listener, which applies the stored pitch and rate.
 */
public class HomeFragment extends BaseFragment<TranslateView, TranslatePresenter> implements TranslateView, TtsHelper.OnReadyListener {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_description)
    TextView textDescription;
    @BindView(R.id.img_star)
    ImageView imgStar;
    @BindView(R.id.img_ico)
    ImageView imgIco;
    /**
     * Source text input; the source speak button reads its contents, and translateInput and
     * translateText read and write it.
     */
    @BindView(R.id.text_from)
    EditText editText;
    @BindView(R.id.img_speek)
    ImageView imgSpeek;
    @BindView(R.id.img_speekfrom)
    ImageView imgSpeekfrom;
    @BindView(R.id.img_close)
    ImageView imgClose;
    /**
     * The label text is compared against fixed language names to decide whether the source speak
     * icon is shown.
     */
    @BindView(R.id.text_fromlang)
    TextView textFromlang;
    @BindView(R.id.text_tolang)
    TextView textToLang;
    @BindView(R.id.recycler_history)
    EasyRecyclerView easyRecyclerView;
    @BindView(R.id.layout_from)
    LinearLayout layoutFrom;
    @BindView(R.id.text_result)
    TextView textResult;
    @BindView(R.id.layout_result)
    CardView layoutResult;
    @BindView(R.id.progress_from)
    ProgressBar progressFrom;
    @BindView(R.id.progress_to)
    ProgressBar progressTo;

    @BindView(R.id.layout_wenzhang)
    CardView layoutWenzhang;

    /**
     * textLeft and textRight open the source and target language dialogs and show the same
     * preference values as the two labels.
     */
    @BindView(R.id.text_left)
    TextView textLeft;

    @BindView(R.id.text_right)
    TextView textRight;

    /**
     * Kept in a field so onDestroy can unregister the same instance that initData registered.
     */
    private LangReceiver langReceiver;
    /**
     * Set only by showArticles from a non-empty list; the article card becomes visible at the same
     * moment, so its click handler runs only after this is set.
     */
    private ArticaleMainModel article;

    /**
     * Created in initData and shut down in onDestroy; speak() checks isReady() on it before each
     * use.
     */
    private TtsHelper speechHelper;
    private String logTag = "Home";

    /**
     * The arguments bundle is empty, and nothing in this class reads it back.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * All view setup happens in initData instead.
     */
    @Override
    public void initViews() {

    }

    /**
     * Closing the recognition only hides the progress indicator; no text is changed.
     */
    @Override
    public void onRecognizeCancel() {
        dismissProgress();
    }

    /**
     * Handles the app-local language broadcast. A type extra of 0, which is also the value when
     * the extra is missing, shows the serialized LangModel; any other value reloads the history
     * from storage.
     */
    class LangReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            if (type == 0) {
                currentLang = ((LangModel) intent.getSerializableExtra("langmodel"));
                showLangModel(currentLang);
            } else {
                // Clearing before addAll keeps entries from appearing twice, because the adapter
                // holds this same list.
                langHistory.clear();
                langHistory.addAll(LangModel.GetLangHisList());
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True from launching the recognition activity until onActivityResult, so that onDestroy does
     * not release the recognizer while the dialog is using it.
     */
    private boolean dialogOpen = false;

    @Override
    public void initData() {
        // The helper exists before its utterance listener is set further down; onReady is called
        // back later, once the engine is up.
        speechHelper = new TtsHelper(getContext(), this);

        // initLanguages runs on a new thread, so initData does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initLanguages();

            }
        }).start();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.com.talsavex.translate");
        langReceiver = new LangReceiver();

        // Registered as not exported, so only broadcasts from this app reach LangReceiver. Paired
        // with the unregister call in onDestroy.
        ContextCompat.registerReceiver(getActivity(), langReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The history is loaded into the list before the adapter wraps it. Later clear, add and
        // notify calls on langHistory then update the adapter directly.
        langHistory.addAll(LangModel.GetLangHisList());
        historyAdapter = new SpeekHisAdapter(getContext(), langHistory);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        easyRecyclerView.setAdapter(historyAdapter);
        // Both labels and the speak icons are filled from preferences once the views are bound.
        initFromLang();
        initToLang();
        // Callbacks for speech synthesized through the presenter. fromSpeaking decides which
        // side's spinner is swapped back to its icon. The finish callback resets the icon of every
        // side whose flag is set and clears the flags, so the next tap reads aloud again.
        getPresenter().setSynthesizerListener(new SpeechSynthesizerListener() {
            @Override
            public void onSynthesizeStart(String s) {
            }

            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {
            }

            @Override
            public void onSynthesizeFinish(String s) {
            }

            @Override
            public void onSpeechStart(String s) {
                // Synthesizer callbacks are not assumed to arrive on the main thread, so view
                // changes are posted to it, here and in onSpeechFinish.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only fromSpeaking is checked, so any start while it is false is treated
                        // as the result side.
                        if (fromSpeaking) {
                            progressFrom.setVisibility(View.GONE);
                            imgSpeekfrom.setVisibility(View.VISIBLE);
                        } else {
                            progressTo.setVisibility(View.GONE);
                            imgSpeek.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {

            }

            @Override
            public void onSpeechFinish(String s) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each flag is checked on its own, so a finish event resets whichever side
                        // started, whether it came from this path or the other.
                        if (fromSpeaking) {
                            imgSpeekfrom.setImageDrawable(getResources().getDrawable(R.drawable.ic_speak_from));
                            fromSpeaking = false;
                        }
                        if (toSpeaking) {
                            imgSpeek.setImageDrawable(getResources().getDrawable(R.drawable.ic_speak_to));
                            toSpeaking = false;
                        }
                    }
                });
            }

            @Override
            public void onError(String s, SpeechError speechError) {

            }
        });
        // The same start and finish handling for the system TTS path, whose callbacks come on the
        // engine's threads. speak() chooses between this path and the presenter path, so both
        // listeners are needed.
        this.speechHelper.setUtteranceListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                Log.d("ww-audio", "文本转语音播报开始");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fromSpeaking) {
                            progressFrom.setVisibility(View.GONE);
                            imgSpeekfrom.setVisibility(View.VISIBLE);
                        } else {
                            progressTo.setVisibility(View.GONE);
                            imgSpeek.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                Log.d("ww-audio", "文本转语音播报结束");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fromSpeaking) {
                            imgSpeekfrom.setImageDrawable(getResources().getDrawable(R.drawable.ic_speak_from));
                            fromSpeaking = false;
                        }
                        if (toSpeaking) {
                            imgSpeek.setImageDrawable(getResources().getDrawable(R.drawable.ic_speak_to));
                            toSpeaking = false;
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                Log.d("ww-audio", "文本转语音播报异常");
            }
        });
        // Tapping a history entry makes it currentLang and shows its stored texts without
        // translating again.
        historyAdapter.setOnItemClickListener(new HolderRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postiion) {
                currentLang = langHistory.get(postiion);
                showLangModel(currentLang);
            }
        });

        // The handler always returns true, so the IME action is consumed even when it is neither
        // Done nor IME_NULL.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key on a hardware keyboard. Both actions translate and
                // hide the soft keyboard.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    translateInput(true);
                }
                return true;
            }
        });
        // Registered last, after every view it touches is ready; onEvent then receives settings
        // changes.
        EventBus.getDefault().register(this);
    }
    private void initFromLang() {
        // The same preference value, "中文" when unset, goes to both the selector and the label.
        textLeft.setText(getApp().getString("fromlang_str", "中文"));
        textFromlang.setText(getApp().getString("fromlang_str", "中文"));
        updateSpeakIcons();
    }

    /**
     * A speak icon is visible only when that side's label equals one of four fixed language names.
     * Any other label hides the icon, and tapping that label then does nothing.
     */
    private void updateSpeakIcons() {

        if (textFromlang.getText().equals("中文") || textFromlang.getText().equals("英语") || textFromlang.getText().equals("英文")|| textFromlang.getText().equals("文言文")) {
            imgSpeekfrom.setVisibility(View.VISIBLE);

        } else {
            imgSpeekfrom.setVisibility(View.GONE);
        }
        if (textToLang.getText().equals("中文") || textToLang.getText().equals("英语") || textToLang.getText().equals("英文") || textToLang.getText().equals("文言文")) {
            imgSpeek.setVisibility(View.VISIBLE);
        } else {
            imgSpeek.setVisibility(View.GONE);
        }
    }

    private void initToLang() {
        // The target default here is "英语", and updateSpeakIcons runs again because the target
        // label may have changed.
        textRight.setText(getApp().getString("tolang_str", "英语"));
        textToLang.setText(getApp().getString("tolang_str", "英语"));
        updateSpeakIcons();
    }

    /**
     * langHistory is shared with historyAdapter and ordered newest first, since onTranslated
     * inserts at index 0.
     */
    private SpeekHisAdapter historyAdapter;
    private List<LangModel> langHistory = new ArrayList<>();

    @OnClick({R.id.text_left, R.id.btn_swap, R.id.text_right, R.id.btn_paizhao, R.id.btn_yuyin, R.id.btn_chongfang
            , R.id.img_speek, R.id.img_star, R.id.btn_copy, R.id.img_speekfrom, R.id.img_close, R.id.text_fromlang, R.id.text_tolang, R.id.img_share, R.id.layout_wenzhang, R.id.btn_translate})
    public void onViewClicked(View view) {
        // A single handler for all bound clicks, switching on the view id.
        switch (view.getId()) {
            case R.id.text_left:
                //语言
                showSourceLangDialog();
                break;
            case R.id.text_right:
                //语言
                showTargetLangDialog();
                break;
            case R.id.btn_paizhao:
                // The labels are refreshed from preferences before the camera opens; the result
                // comes back under cameraRequestCode in onActivityResult.
                initFromLang();
                initToLang();
                PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                ISCameraConfig config = new ISCameraConfig.Builder()
                                        .build();
                                ISNav.getInstance().toCameraActivity(HomeFragment.this, config, cameraRequestCode);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtil.show("没有打开摄像头权限无法打开扫描");
                            }
                        },
                        android.Manifest.permission.CAMERA);
                break;
            case R.id.btn_yuyin:
                initFromLang();
                initToLang();
                PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // The recognizer is rebuilt if it has been released, and the
                                // dialog input is handed over statically before the dialog
                                // activity is launched.
                                initRecognizer();
                                BaiduASRDialog.setInput(dialogInput);
                                long cur = System.currentTimeMillis();
                                Intent intent = new Intent(getContext(), BaiduASRDigitalDialog.class);
                                Log.d("zbx", "1耗时" + (System.currentTimeMillis() - cur));
                                cur = System.currentTimeMillis();
                                intent.putExtra("BaiduASRDigitalDialog_requestHeaders", QueryMap.getTmKey("", getActivity()));
                                intent.putExtra("BaiduASRDigitalDialog_theme", 16777217);

                                // The flag is set before the launch, so an onDestroy during the
                                // dialog keeps the recognizer alive. Request code 2 is matched in
                                // onActivityResult.
                                dialogOpen = true;
                                startActivityForResult(intent, 2);
                                Log.d("zbx", "2耗时" + (System.currentTimeMillis() - cur));
                                cur = System.currentTimeMillis();
                            }

                            @Override
                            public void onDenied() {
                                Toast.makeText(getContext(), "没有打开录音权限无法使用此功能!", Toast.LENGTH_LONG).show();
                            }
                        },
                        android.Manifest.permission.RECORD_AUDIO);
                break;
            case R.id.btn_chongfang:
                openContentPage();
                break;
            case R.id.img_close:
                // Returns to the history view, which also stops any speech, then clears the input
                // and resets the labels from preferences.
                showHistoryView();
                editText.setText("");
                initFromLang();
                initToLang();
                break;
            case R.id.btn_copy:
                // The clipboard is written on a new thread and any exception is swallowed. The
                // toast below is shown straight away, whatever happens on that thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("Label", textResult.getText()));
                        } catch (Exception e) {
                        }
                    }
                }).start();
                Toast.makeText(getContext(), "已复制到剪贴板!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_share:

                shareText(textResult.getText().toString());

                break;
            case R.id.img_speek:

                toggleToSpeech();

                break;
            case R.id.img_speekfrom:
                toggleFromSpeech();

                break;
            case R.id.img_star:
                // A type above 0 marks a favourite; the tap toggles between 1 and 0, saves with
                // updateFav and refreshes the list. It needs currentLang, which is set only once a
                // result or history entry has been shown.
                if (currentLang.getType() > 0) {
                    currentLang.setType(0);
                    imgStar.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_off));
                } else {
                    currentLang.setType(1);
                    imgStar.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_on));
                }
                currentLang.updateFav();
                historyAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_swap:
                // Example: from "中文" and to "英文" become from "英文" and to "中文". The new tolang code
                // is langMap's value for the old source label.
                String fromLang = getApp().getString("fromlang_str", "中文");
                String toLang = getApp().getString("tolang_str", "英文");
                getApp().putString("fromlang_str", toLang);
                // No source code is stored, because translateText always sends "auto" as the
                // source language.
                getApp().putString("tolang", langMap.get(fromLang));
                getApp().putString("tolang_str", fromLang);
                // Source first, then target, so the labels are refreshed and any existing input is
                // translated into the new target.
                onSourceLangSelected();
                onTargetLangSelected();
                break;
            case R.id.layout_wenzhang:
                // The article is saved before its reading page opens with a URL built from the
                // article id.
                article.saveData();
                openWebPage("阅读", ArticleUrlUtils.getUrl(article.getAid(), QueryMap.getExpressQueryMap()));
                break;
            case R.id.text_fromlang:
                // Tapping a language label works as that side's speak button only while its icon
                // is visible.
                if (imgSpeekfrom.getVisibility() == View.VISIBLE) {
                    toggleFromSpeech();
                }
                break;
            case R.id.text_tolang:
                if (imgSpeek.getVisibility() == View.VISIBLE) {
                    toggleToSpeech();
                }
                break;
            case R.id.btn_translate:
                translateInput(false);
                break;
            default:
                break;
        }
    }

    /**
     * Called after a target language is picked; non-empty input is translated again into the new
     * target.
     */
    @Override
    protected void onTargetLangSelected() {
        initToLang();
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            translateText(editText.getText().toString());
        }
    }

    @Override
    protected void onSourceLangSelected() {
        initFromLang();
    }

    @Override
    public void showArticles(List<ArticaleMainModel> dataList) {
        // Only the first article is shown; an empty list leaves the card untouched.
        if (dataList.size() > 0) {
            article = dataList.get(0);
            textTitle.setText(article.getTitle());

            textDescription.setText(article.getDescription());
            Glide.with(getContext()).load(article.getImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_article_placeholder)
                            .error(R.drawable.ic_article_placeholder)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(imgIco);
            layoutWenzhang.setVisibility(View.VISIBLE);
        }
    }

    public void shareText(String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // NEW_TASK is set on the inner intent, and the chooser that wraps it is started from the
        // fragment.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(sendIntent, "分享"));
    }

    /**
     * The entry currently on screen; star clicks change it. onTranslated sets it to the newest
     * saved row, and history clicks or broadcasts set it to the chosen entry.
     */
    private LangModel currentLang;

    private void showLangModel(LangModel langModel) {
        // The labels come from the entry, not from preferences, so the speak icons follow the
        // entry's languages.
        textFromlang.setText(langModel.getFromLang());
        textToLang.setText(langModel.getToLang());
        editText.setText(langModel.getFromText());
        textResult.setText(langModel.getToText());

        layoutFrom.setVisibility(View.VISIBLE);
        if (langModel.getType() > 0) {
            imgStar.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_on));
        } else {
            imgStar.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_off));
        }
        updateSpeakIcons();
        showResultLayout();
        getPresenter().onResultShown();
    }

    @Override
    public TranslatePresenter createPresenter() {
        return new TranslatePresenter(getApp());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cleared first for every request code, because any result means the recognition dialog
        // has closed.
        dialogOpen = false;
        Log.i(logTag, "requestCode" + requestCode);
        // Recognition result: OK translates the text, cancel shows an info toast, and any other
        // code shows an error only when there is no data or when the result extra equals one
        // specific message.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                editText.setText(result);
                translateText(result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showInfo("操作取消");
            } else if (data != null) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result) && result.equals("任务不存在")) {
                    ToastUtil.showError("识别失败");
                }
            } else {
                ToastUtil.showError("识别失败");
            }
        }
        // The camera result string goes to recognizePicture, not to translateText.
        if (resultCode == Activity.RESULT_OK && requestCode == cameraRequestCode) {
            getPresenter().recognizePicture(data.getStringExtra("result"));
        }
    }

    /**
     * sourceText is kept so that onTranslated can save it next to the result. The target code
     * comes from tolang, "en" when unset.
     */
    private void translateText(String text) {
        editText.setText(text);
        // The cursor is moved to the end of the newly set text.
        editText.setSelection(text.length());
        sourceText = text;
        getPresenter().translate(text, "auto", getApp().getString("tolang", "en"));
        layoutFrom.setVisibility(View.VISIBLE);
    }

    /**
     * recognizer and dialogInput are replaced in onStart and in initRecognizer, and the voice
     * button passes dialogInput to the dialog.
     */
    protected MyRecognizer recognizer;
    DigitalDialogInput dialogInput;

    private String sourceText;
    private String resultText;

    /**
     * A toggle clears the other side before it sets its own flag, so after any toggle at most one
     * flag is true; speech finish callbacks clear them.
     */
    private boolean fromSpeaking = false;
    private boolean toSpeaking = false;


    /**
     * Request code for the camera activity, distinct from the 2 used for voice recognition.
     */
    private int cameraRequestCode = 102;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While the recognition dialog is open the recognizer is left unreleased.
        if (!dialogOpen) {
            if (recognizer != null) {
                recognizer.release();
            }
        }
        if (speechHelper != null) {
            speechHelper.shutdown();
        }
        // Unregistered through the activity, the same context that initData registered it with.
        getActivity().unregisterReceiver(langReceiver);

        // 取消事件订阅
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(Throwable e) {
        // Errors only hide the progress indicator; nothing is shown to the user here.
        dismissProgress();
    }


    /**
     * Rebuilds the recognizer that onStart made when it has been released since (the static
     * IsInited is false); does nothing while recognizer is null.
     */
    private void initRecognizer() {
        // The existing chain from onStart is reused, and a new status listener is added to it.
        if (recognizer != null && !MyRecognizer.IsInited()) {
            MessageStatusRecogListener listener = new MessageStatusRecogListener(handler);
            recogListener.addListener(listener);
            recognizer = new MyRecognizer(getContext(), listener);
            recognizer.setEventListener(recogListener);
            Map<String, Object> param = getSettings();
            dialogInput = new DigitalDialogInput(recognizer, recogListener, param);
        }
    }

    private ChainRecogListener recogListener;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        String message = event.getMessage();
        // Pitch and speed are stored as strings and parsed with a default of "1.0", the same keys
        // onReady reads.
        if (message.equals("setting_changed")) {
            speechHelper.setPitch(Float.parseFloat(getApp().getString("pitch", "1.0")));
            speechHelper.setSpeechRate(Float.parseFloat(getApp().getString("speed", "1.0")));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A new listener chain and recognizer are built on every start, after the previous recognizer
     * is released. recognizer and dialogInput are assigned here on the main thread, so the voice
     * button always finds them set.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The old recognizer is released before the new one replaces it.
        if (recognizer != null) {
            recognizer.release();
        }
        recogListener = new ChainRecogListener();
        IRecogListener listener = new MessageStatusRecogListener(handler);
        recogListener.addListener(listener);
        recognizer = new MyRecognizer(getContext(), listener);
        recognizer.setEventListener(recogListener);
        Map<String, Object> param = getSettings();
        dialogInput = new DigitalDialogInput(recognizer, recogListener, param);
    }

    @Override
    public void onRecognized(String text) {
        // Text recognized from a picture goes through the same path as typed text.
        translateText(text);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void onTranslated(TranslateModel result) {
        // A null or empty trans_result shows an error toast and saves nothing.
        if (result.getTrans_result() == null || result.getTrans_result().size() == 0) {
            ToastUtil.showError("翻译失败！");
            return;
        }
        Iterator<TranslateModel.Trans_result> iterator = result.getTrans_result().iterator();
        String dest = "";

        // Segments are joined with no separator; "Hello." and "World." become "Hello.World.".
        while (iterator.hasNext()) {
            dest = dest + iterator.next().getDst();
        }
        resultText = dest;
        textResult.setText(dest);
        showResultLayout();

        getPresenter().onResultShown();

        LangModel langModel = new LangModel();
        langModel.setFromLang(getApp().getString("fromlang_str", "中文"));
        langModel.setFromText(sourceText);
        langModel.setToLang(getApp().getString("tolang_str", "英文"));
        // This stores the tolang code, with a default that differs from the "en" translateText
        // uses.
        langModel.setToLangStr(getApp().getString("tolang", "英文"));
        langModel.setToText(resultText);
        langModel.setTime(new Date(System.currentTimeMillis()));
        // After saving, the newest stored row becomes currentLang, so star toggles update that
        // saved row.
        langModel.save();
        currentLang = LangModel.GetLastModel();
        langHistory.add(0, currentLang);
        historyAdapter.notifyDataSetChanged();

        // Because of the post-increment, "realuser" is first set on the fourth translation with
        // limit 2 (0, 1 and 2 are not above 2, but 3 is) and on the sixth with limit 4. The count
        // is not saved, so it restarts with each fragment instance.
        int limitCount = 2;
        if (App.getInstance().getChannel().equals("huawei")) {
            limitCount = 4;
        }
        if (translateCount++ > limitCount) {
            App.getInstance().putBoolean("realuser", true);
        }
    }

    int translateCount = 0;

    /**
     * Result and history are shown one at a time: this shows the result card and hides the history
     * list.
     */
    private void showResultLayout() {
        layoutResult.setVisibility(View.VISIBLE);
        easyRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Hides the article, input and result cards, shows the history list, stops speech and resets
     * both speak icons.
     */
    private void showHistoryView() {
        layoutWenzhang.setVisibility(View.GONE);
        layoutFrom.setVisibility(View.GONE);
        layoutResult.setVisibility(View.GONE);
        easyRecyclerView.setVisibility(View.VISIBLE);
        getPresenter().stopSpeaking();
        imgSpeek.setImageDrawable(getResources().getDrawable(R.drawable.ic_speak_to));
        imgSpeekfrom.setImageDrawable(getResources().getDrawable(R.drawable.ic_speak_from));
    }

    /**
     * A second tap stops the result speech. Otherwise any source speech is stopped first, then the
     * result text is spoken and a spinner replaces the icon until a start callback swaps them
     * back.
     */
    private void toggleToSpeech() {
        if (toSpeaking) {
            toSpeaking = false;
            imgSpeek.setImageDrawable(getResources().getDrawable(R.drawable.ic_speak_to));
            getPresenter().stopSpeaking();
        } else {
            if (fromSpeaking) {
                imgSpeekfrom.setImageDrawable(getResources().getDrawable(R.drawable.ic_speak_from));
                getPresenter().stopSpeaking();
                fromSpeaking = false;
                // The source spinner is still up only when speech there had not yet started, so
                // its icon is restored here.
                if (progressFrom.getVisibility() == View.VISIBLE) {
                    progressFrom.setVisibility(View.GONE);
                    imgSpeekfrom.setVisibility(View.VISIBLE);
                }
            }
            speak(textResult.getText().toString());
            toSpeaking = true;
            imgSpeek.setImageDrawable(getResources().getDrawable(R.drawable.ic_speaking_to));
            progressTo.setVisibility(View.VISIBLE);
            imgSpeek.setVisibility(View.GONE);
        }
    }

    /**
     * The same toggle for the source side, which reads the input text instead of the result.
     */
    private void toggleFromSpeech() {
        if (fromSpeaking) {
            fromSpeaking = false;
            imgSpeekfrom.setImageDrawable(getResources().getDrawable(R.drawable.ic_speak_from));
            getPresenter().stopSpeaking();
        } else {
            if (toSpeaking) {
                imgSpeek.setImageDrawable(getResources().getDrawable(R.drawable.ic_speak_to));
                getPresenter().stopSpeaking();
                toSpeaking = false;
                if (progressTo.getVisibility() == View.VISIBLE) {
                    progressTo.setVisibility(View.GONE);
                    imgSpeek.setVisibility(View.VISIBLE);
                }
            }
            speak(editText.getText().toString());
            fromSpeaking = true;
            imgSpeekfrom.setImageDrawable(getResources().getDrawable(R.drawable.ic_speaking_from));
            progressFrom.setVisibility(View.VISIBLE);
            imgSpeekfrom.setVisibility(View.GONE);
        }
    }


    private void speak(String word) {
        Log.d("ww-audio", "当前线程为 " + Thread.currentThread().getName());
        if (speechHelper.isReady()) {
            // The locale follows the target label even when the source text is being spoken: US
            // English for "英语", Chinese for "中文", and any other label keeps the locale already
            // set.
            if (textToLang.getText().equals("英语")) {
                speechHelper.setLanguage(Locale.US);
            } else if (textToLang.getText().equals("中文")) {
                speechHelper.setLanguage(Locale.CHINESE);
            }
            speechHelper.speak(word);
        } else {
            // 系统TTS不可用时交给presenter合成
            getPresenter().speak(word);
        }
    }

    @Override
    public void onReady() {
        // Runs once the system engine is ready and applies the same stored pitch and speed that
        // onEvent reapplies after settings change.
        speechHelper.setPitch(Float.parseFloat(App.getInstance().getString("pitch", "1.0")));
        speechHelper.setSpeechRate(Float.parseFloat(App.getInstance().getString("speed", "1.0")));
    }

    /**
     * 执行文本的翻译
     */
    private void translateInput(boolean hideKeyboard) {
        // Empty input shows an error toast and no request is sent.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            translateText(editText.getText().toString());
            if (hideKeyboard) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Only the editor-action path hides the keyboard, using the focused view's window
                // token.
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            ToastUtil.showError("翻译的内容不能为空！");
        }
    }
}
