/*
 * Shows the feedback thread as a chat list and posts new feedback. initData wires the title bar,
 * list and send button, then loads the thread; every request carries the fields from signParams.
 * The messages list is shared with ChatAdapter, so each change to it is followed by a notify in
 * showMessages or an error handler. A send adds a pending row at once, and a successful send
 * reloads the whole thread from the server, which rebuilds the list.
 */
package com.talsavex.translate.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavex.translate.R;
import com.talsavex.translate.bean.FeedBacks;
import com.talsavex.translate.bean.QueryMap;
import com.talsavex.translate.bean.Results;
import com.talsavex.translate.mvp.adapter.feedback.ChatAdapter;
import com.talsavex.translate.mvp.adapter.feedback.ImageMsgBody;
import com.talsavex.translate.mvp.adapter.feedback.MsgSendStatus;
import com.talsavex.translate.mvp.adapter.feedback.MsgType;
import com.talsavex.translate.mvp.adapter.feedback.TextMsgBody;
import com.talsavex.translate.utils.SignUtils2;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callback.ResponseCallback;
import chat.ChatMessage;
import toast.ToastUtil;

/**
 * Feedback as a chat: the user's earlier feedback on the right, the service's replies on the left,
 * and a box to send a new one.
 */
public class FeedBackFragment extends SimpleFragment {
    /**
     * The same list object is handed to ChatAdapter, so it must be changed in place, never
     * reassigned.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private RecyclerView recyclerView;
    private EditText editFeedback;

    public static FeedBackFragment newInstance() {
        Bundle args = new Bundle();
        FeedBackFragment fragment = new FeedBackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // All view lookups and listeners are set up here, since initViews is left empty.
        View root = getView();
        ((CommonTitleBar) root.findViewById(R.id.titlebar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finishActivity();
                }
            }
        });
        recyclerView = root.findViewById(R.id.recycler_feedback);
        editFeedback = root.findViewById(R.id.edit_feedback);
        adapter = new ChatAdapter(getContext(), messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        root.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
        loadFeedbacks();
    }

    /**
     * The signature and device fields every feedback request carries.
     */
    private Map<String, String> signParams() {
        // A new map is built on each call, so the content put in by sendFeedback does not leak
        // into later loads.
        Map<String, String> params = SignUtils2.buildSignParams(getApp().getPackageName());
        params.putAll(QueryMap.getExpressQueryMap());
        params.put("pkg", getApp().getPackageName());
        return params;
    }

    private void loadFeedbacks() {
        getPresenter().executeRequest(getPresenter().getApiClient().feedbacks(signParams()), new ResponseCallback<FeedBacks>() {
            @Override
            public void onSuccess(FeedBacks data) {
                // Clearing first means each load shows exactly the server's list, dropping any
                // pending or failed local rows.
                messages.clear();
                for (Results result : data.getResults()) {
                    messages.add(toMessage(result));
                }
                showMessages();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showError("加载反馈失败");
            }
        });
    }

    /**
     * Type 0 is the user's own feedback, anything else a reply; a picture shows as an image row.
     */
    private ChatMessage toMessage(Results result) {
        // Example: a result with type 0 and an empty img becomes a right-aligned text row; type 1
        // with an img becomes a left-aligned image row.
        String position = result.getType() == 0 ? "right" : "left";
        ChatMessage message = TextUtils.isEmpty(result.getImg())
                ? new ChatMessage(position, MsgType.TEXT, new TextMsgBody(result.getContent()))
                : new ChatMessage(position, MsgType.IMAGE, ImageMsgBody.obtain("", result.getImg(), false));
        // Loaded messages already come from the server, so they show as sent.
        message.setSendStatus(MsgSendStatus.SENT);
        return message;
    }

    private void showMessages() {
        adapter.notifyDataSetChanged();
        // Skipping an empty list avoids scrolling to position -1.
        if (messages.size() > 0) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * The message shows as sending at once; when it is sent the list reloads with the reply.
     */
    private void sendFeedback() {
        String content = editFeedback.getText().toString().trim();
        // Text that is empty after trimming is rejected with a toast before anything is added or
        // sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showError("反馈内容不能为空");
            return;
        }
        final ChatMessage message = new ChatMessage("right", MsgType.TEXT, new TextMsgBody(content));
        message.setSendStatus(MsgSendStatus.SENDING);
        messages.add(message);
        showMessages();
        // The box is cleared at once, so the text now lives only in the pending message and the
        // request.
        editFeedback.setText("");
        Map<String, String> params = signParams();
        params.put("content", content);
        getPresenter().executeRequest(getPresenter().getApiClient().sendFeedback(params), new ResponseCallback<Results>() {
            @Override
            public void onSuccess(Results data) {
                message.setSendStatus(MsgSendStatus.SENT);
                // The reload rebuilds the list, so the SENT status set just above lasts only until
                // the reply arrives.
                loadFeedbacks();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the row stays in the list marked FAILED until the next successful
                // load clears it.
                message.setSendStatus(MsgSendStatus.FAILED);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
