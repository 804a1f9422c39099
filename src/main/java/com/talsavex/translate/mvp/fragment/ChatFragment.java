/*
 * Runs a two-way voice translation chat between Chinese and English. A tap on either button asks
 * for the recording permission, then opens a speech recognition dialog that uses the recognizer
 * built in onStart. The recognized text comes back through onActivityResult and goes to the
 * presenter for translation. The translation returns in onTranslated, which speaks it, saves it
 * and adds it to the list. Stored chats are loaded in initData, and tapping an entry speaks its
 * translated text again. The recognizing flag links the dialog to onDestroy, so the recognizer is
 * not released while the dialog may still be using it.
 */
package com.talsavex.translate.mvp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.ChainRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener;
import com.baidu.voicerecognition.android.ui.BaiduASRDialog;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DigitalDialogInput;
import com.talsavex.translate.R;
import com.talsavex.translate.bean.ChatModel;
import com.talsavex.translate.bean.QueryMap;
import com.talsavex.translate.bean.TranslateModel;
import com.talsavex.translate.mvp.adapter.ChatAdapter;
import com.talsavex.translate.mvp.base.BaseFragment;
import com.talsavex.translate.utils.PermissionUtils;
import com.talsavex.translate.utils.TtsHelper;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.king.base.adapter.HolderRecyclerAdapter;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import q0.ChatPresenter;
import r0.ChatView;

import toast.ToastUtil;

public class ChatFragment extends BaseFragment<ChatView, ChatPresenter> implements ChatView, TtsHelper.OnReadyListener {

    @BindView(R.id.easy_recyclerview)
    EasyRecyclerView easyRecyclerView;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    ChatAdapter adapter;
    /**
     * Backing list shared with ChatAdapter. It holds the stored chats, or the welcome entry when
     * there are none.
     */
    List<ChatModel> chatList=new ArrayList<>();
    /**
     * Replaced in each onStart after the previous one is released; startRecognition hands the
     * current one to the dialog.
     */
    protected MyRecognizer recognizer;
    private ChainRecogListener recognizerListener;
    private DigitalDialogInput dialogInput;
    private TtsHelper speaker;
    /**
     * langIndex 0 means Chinese speech translated into English. 1 means English into Chinese. It
     * is set when recording is granted and read later by translateRecognized.
     */
    private int langIndex=0;
    /**
     * True from the permission grant until the dialog returns to onActivityResult. onDestroy
     * checks it before releasing the recognizer.
     */
    private boolean recognizing=false;

    public static ChatFragment newInstance() {

        Bundle args = new Bundle();

        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void startRecognition(int langIndex){
        // Nothing is recorded unless RECORD_AUDIO is granted; a denial only shows a long toast.
        PermissionUtils.requestPermissions(getActivity(),new PermissionUtils.PermissionCallback() {
            @Override
            public void onDenied() {
                Toast.makeText(getContext(),"没有打开录音权限无法使用此功能!",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onGranted() {
                recognizing=true;
                Map params = getSettings();
                // The parameter is copied into the field inside the grant callback, so a denied
                // request leaves the previous direction in place.
                ChatFragment.this.langIndex=langIndex;
                // recognition model id for the spoken language
                if(langIndex==0){
                    params.put("pid","15373");
                }else {
                    params.put("pid","1737");
                }
                // The dialog reads its input from a static slot, so setInput must run before the
                // activity starts.
                dialogInput=new DigitalDialogInput(recognizer,recognizerListener,params);
                BaiduASRDialog.setInput(ChatFragment.this.dialogInput);
                Intent intent = new Intent(getContext(),
                        BaiduASRDigitalDialog.class);
                intent.putExtra("BaiduASRDigitalDialog_requestHeaders",
                        QueryMap.getTmKey("", ChatFragment.this.getActivity()));
                // onActivityResult checks for request code 2. A different code would leave both
                // the result and the recognizing flag unhandled.
                startActivityForResult(intent, 2);

            }
        }, Manifest.permission.RECORD_AUDIO);




    }
    @Override
    public ChatPresenter createPresenter() {
        return new ChatPresenter(getApp());
    }

    public void addWelcomeMessage(){
        // The welcome is added only when nothing was loaded from storage, so it appears only when
        // the history is empty.
        if(chatList.size()==0){
            ChatModel welcome=new ChatModel();
            // With type 0, a tap on the welcome speaks its English line in US English, the same
            // way speakText handles other type 0 entries.
            welcome.setType(0);
            welcome.setFromText("欢迎使用语音翻译，目前仅支持中英互译");
            welcome.setToText("Wellcome to voic translation,is supports translation between chinese,English");
            chatList.add(welcome);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void showEmpty() {
        showLoading();
    }

    public void speakText(String text, int index){
        // Speech falls back to the presenter's online speech while the local engine is not ready.
        // index is the text's direction, as in langIndex: 0 produces English, so it uses US English.
        if(speaker.isReady()){
            if(index==0){
                speaker.setLanguage(Locale.US);
            }else {
                speaker.setLanguage(Locale.CHINESE);
            }
            speaker.speak(text);
        }else{
            getPresenter().speak(text);
        }
    }
    @Override
    public void initData() {
        initLanguages();
        // The speech engine reports readiness through onReady, which then applies the stored pitch
        // and rate.
        speaker=new TtsHelper(getContext(),this);
        chatList.addAll(ChatModel.GetAllList());
        addWelcomeMessage();
        adapter=new ChatAdapter(getContext(),chatList);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        easyRecyclerView.setAdapter(adapter);
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if(action==CommonTitleBar.ACTION_LEFT_BUTTON){
                    finishActivity();
                }else if(action==CommonTitleBar.ACTION_RIGHT_BUTTON){
                    // Stored chats are deleted and the list cleared. initData then re-adds the
                    // welcome and rebuilds the adapter and the speech engine, so the old engine is
                    // shut down first.
                    ChatModel.DeleteAll();
                    chatList.clear();
                    speaker.shutdown();
                    initData();
                }
            }
        });
        // The list is never empty here, because addWelcomeMessage fills an empty one, so the index
        // is at least 0.
        easyRecyclerView.scrollToPosition(chatList.size()-1);
        adapter.setOnItemClickListener(new HolderRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The entry's type is passed as the direction to speakText, so an English
                // translation is spoken with an English voice.
                speakText(chatList.get(position).getToText(), chatList.get(position).getType());
            }
        });

    }




    @Override
    public int getLayoutId() {
        return  R.layout.fragment_chat;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 2) {
            // Cleared for every result, including cancel and error, so onDestroy may release the
            // recognizer afterwards.
            recognizing=false;
            if (resultCode == Activity.RESULT_OK) {
                //BaiduASRDigitalDialog和MyRecognizer同时使用的时候，不要在这里释放引擎。
                String result = data.getStringExtra("result");
                translateRecognized(result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showInfo("操作取消");
            } else {
                ToastUtil.showError("识别发生异常");
            }
        }
    }

    private void translateRecognized(String query) {
        String from="auto",to="";
        // Example: with langIndex 1 the target is the code that langMap holds for "中文", and the
        // presenter passes 1 back to onTranslated as index.
        if(langIndex==0){
            to=langMap.get("英语");
        }else {
            to=langMap.get("中文");
        }
        getPresenter().translate(query,from,to,langIndex);
    }

    @Override
    public void onTranslated(int index, String source, TranslateModel model) {
        String translated="";
        // Segments are joined with no separator, so the results "Hello" and "world" give
        // "Helloworld".
        for (TranslateModel.Trans_result result:model.getTrans_result()) {
            translated+=result.getDst();
        }
        // The translation is spoken before it is saved and shown in the list.
        speakText(translated, index);

        ChatModel chatModel=new ChatModel();
        chatModel.setType(index);
        // Index 0 records Chinese to English and index 1 records English to Chinese, matching the
        // direction chosen when recognition started.
        if(index==0){
            chatModel.setFromLang("中文");
            chatModel.setToLang("英语");
            chatModel.setToLangstr(langMap.get("英语"));
        }else {
            chatModel.setFromLang("英语");
            chatModel.setToLang("中文");
            chatModel.setToLangstr(langMap.get("中文"));
        }
        chatModel.setFromText(source);
        chatModel.setTime(new Date(System.currentTimeMillis()));
        chatModel.setToText(translated);
        chatModel.save();
        chatList.add(chatModel);
        adapter.notifyDataSetChanged();
        easyRecyclerView.scrollToPosition(chatList.size()-1);
    }

    @Override
    public void onDestroy() {
        // Releasing is skipped while a dialog opened by this fragment has not yet returned,
        // because that dialog was given this recognizer.
        if(!this.recognizing){
            if(recognizer!=null){
               recognizer.release();
             }
        }
        speaker.shutdown();
        super.onDestroy();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
    }

    @Override
    public void showError() {
        dismissProgress();
    }

    @Override
    public void onReady() {
        // Both stored values default to "1.0"; a stored value that does not parse as a number
        // makes parseFloat throw NumberFormatException.
        speaker.setPitch(Float.parseFloat(getApp().getPrefString("pitch","1.0")));
        speaker.setSpeechRate(Float.parseFloat(getApp().getPrefString("speed","1.0")));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener chain and recognizer are rebuilt on every onStart, after the previous
        // recognizer is released, so startRecognition always uses the newest pair.
        if(recognizer!=null){
            recognizer.release();
        }
        recognizerListener = new ChainRecogListener();
        // DigitalDialogInput 输入 ，MessageStatusRecogListener可替换为用户自己的监听器。
        MessageStatusRecogListener statusListener = new MessageStatusRecogListener(handler);
        recognizerListener.addListener(statusListener);
        recognizer = new MyRecognizer(getContext(), statusListener);
        recognizer.setEventListener(recognizerListener);
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                // The left button starts Chinese speech into English (direction 0), and the right
                // button starts English speech into Chinese (direction 1).
                startRecognition(0);
                break;
            case R.id.btn_right:
                startRecognition(1);
                break;
        }
    }
}
