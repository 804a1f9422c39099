/*
 * Binds a list of ChatMessage items to RecyclerView rows through BaseQuickAdapter, choosing one of
 * eleven view types from each message's kind and side. The constructor's MultiTypeDelegate maps a
 * message to a type number and registers a layout for each number. For each bound row, convert
 * fills the content, then sets the send-status widgets, then wires image clicks. Side is read from
 * getPosition: only the literal "right" is laid out on the right, and anything else goes on the
 * left.
 */
package com.talsavex.translate.mvp.adapter.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.talsavex.translate.R;

import java.io.File;
import java.util.List;

import chat.ChatMessage;

public class ChatAdapter extends BaseQuickAdapter<ChatMessage,BaseViewHolder> {


    public ChatAdapter(Context context, List<ChatMessage> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<ChatMessage>() {
            @Override
            protected int getItemType(ChatMessage entity) {
                // Only the exact string "right" counts as the outgoing side; any other value picks
                // the even, left-hand type number.
                boolean isRight = entity.getPosition().equals("right");
                if (MsgType.TEXT == entity.getType()) {
                    // Odd numbers are right-hand rows and the next even number is the same kind on
                    // the left, so a TEXT message on "right" gives 1 and on any other side gives
                    // 2.
                    return isRight ? 1:2;
                } else if (MsgType.IMAGE == entity.getType()) {
                    return isRight ? 3:4;
                } else if (MsgType.VIDEO  == entity.getType()) {
                    return isRight ? 5:6;
                } else if (MsgType.FILE == entity.getType()) {
                    return isRight ? 7:8;
                } else if (MsgType.AUDIO == entity.getType()) {
                    return isRight ? 9:10;
                }

                // Any message type not tested above returns 0, which is registered below as well.
                return 0;
            }
        });
        // Each value returned by getItemType above needs a layout here. Video rows show their cover
        // in the image layouts; file, audio and location rows use the text layouts.
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.message_text_right)
                .registerItemType(2, R.layout.message_text_left)
                .registerItemType(3, R.layout.message_image_right)
                .registerItemType(4,R.layout.message_image_left)
                .registerItemType(5, R.layout.message_image_right)
                .registerItemType(6, R.layout.message_image_left)
                .registerItemType(7, R.layout.message_text_right)
                .registerItemType(8, R.layout.message_text_left)
                .registerItemType(9, R.layout.message_text_right)
                .registerItemType(10, R.layout.message_text_left)
                .registerItemType(0, R.layout.message_text_left);

    }

    /**
     * Fills the row by message type, casting the body to the class that type implies, so a body
     * that doesn't match its message type throws ClassCastException here.
     */
    private void convertMessageBody(BaseViewHolder helper, ChatMessage message) {
        if (message.getType().equals(MsgType.TEXT)) {
            helper.setText(R.id.txt_msg, ((TextMsgBody)(message.getBody())).getMessage());
        } else if (message.getType().equals(MsgType.IMAGE)) {
            // For a body whose thumbPath is "/sdcard/a.jpg" but whose file has since been deleted,
            // the exists check below fails and Glide loads thumbUrl instead.
            ImageMsgBody body = (ImageMsgBody) message.getBody();
            if (TextUtils.isEmpty(body.getThumbPath())) {//本地路径为空
                Glide.with(mContext)
                        .load(body.getThumbUrl())
                        .into((ImageView) helper.getView(R.id.iv_chat_img));
            } else {
                File file = new File(body.getThumbPath());
                if (file.exists()) {//文件存在直接加载文件
                    Glide.with(mContext)
                            .load(body.getThumbPath())
                            .into((ImageView) helper.getView(R.id.iv_chat_img));
                } else {//文件不存在，加载网络图片
                    Glide.with(mContext)
                            .load(body.getThumbUrl())
                            .into((ImageView) helper.getView(R.id.iv_chat_img));
                }
            }

        } else if (message.getType().equals(MsgType.VIDEO)){
            // Video rows reuse the image view id and load whatever path or URL the body's extra
            // field holds.
            VideoMsgBody body = (VideoMsgBody) message.getBody();

            File file = new File(body.getExtra());
            if (file.exists()) {
                Glide.with(mContext)
                        .load(body.getExtra())
                        .into((ImageView) helper.getView(R.id.iv_chat_img));
            } else {
                Glide.with(mContext)
                        .load(body.getExtra())
                        .into((ImageView) helper.getView(R.id.iv_chat_img));
            }
        } else if (message.getType().equals(MsgType.FILE)){

        } else if (message.getType().equals(MsgType.AUDIO)){

        }
    }

    /**
     * Registers iv_chat_img as a child click target only for image bodies, so the adapter's
     * item-child click listener fires for taps on the picture; other rows get no child click here.
     */
    private void addImageClickListener(BaseViewHolder helper, ChatMessage message) {
        if (message.getBody() instanceof ImageMsgBody) {
            helper.addOnClickListener(R.id.iv_chat_img);
        }
    }

    /**
     * Only outgoing rows (position "right") are changed, and a DEFAULT status matches none of the
     * cases, so it leaves both widgets as they are.
     */
    private void updateSendStatus(BaseViewHolder vh, ChatMessage entity) {
        //发送状态
        MsgBody body = entity.getBody();
        if (body instanceof TextMsgBody
                || body instanceof AudioMsgBody
                || body instanceof VideoMsgBody
                || body instanceof FileMsgBody) {
            MsgSendStatus sendStatus = entity.getSendStatus();
            if (entity.getPosition().equals("right")) {
                // SENDING shows the pb_sending spinner and hides tv_resend, FAILED swaps the two,
                // and SENT hides both.
                if (sendStatus == MsgSendStatus.SENDING) {
                    vh.setVisible(R.id.pb_sending, true)
                            .setVisible(R.id.tv_resend, false);
                } else if (sendStatus == MsgSendStatus.FAILED) {
                    vh.setVisible(R.id.pb_sending, false)
                            .setVisible(R.id.tv_resend, true);
                } else if (sendStatus == MsgSendStatus.SENT) {
                    vh.setVisible(R.id.pb_sending, false)
                            .setVisible(R.id.tv_resend, false);
                }
            }

        } else if (body instanceof ImageMsgBody) {
            if (entity.getPosition().equals("right")) {
                MsgSendStatus sendStatus = entity.getSendStatus();
                if (sendStatus == MsgSendStatus.SENDING) {
                    vh.setVisible(R.id.pb_sending, false)
                            .setVisible(R.id.tv_resend, false);
                } else if (sendStatus == MsgSendStatus.FAILED) {
                    vh.setVisible(R.id.pb_sending, false)
                            .setVisible(R.id.tv_resend, true);
                } else if (sendStatus == MsgSendStatus.SENT) {
                    vh.setVisible(R.id.pb_sending, false)
                            .setVisible(R.id.tv_resend, false);
                }
            }

        }


    }

    /**
     * Runs for each row BaseQuickAdapter binds, after the holder was inflated from the layout
     * chosen by getItemType, so every id a step touches must exist in the layouts its message
     * kinds map to.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        convertMessageBody(helper, item);
        updateSendStatus(helper, item);
        addImageClickListener(helper, item);
    }
}
