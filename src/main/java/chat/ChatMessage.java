/*
 * Holds one chat row's side, kind and content, all fixed at construction, plus a send status that
 * can change later.
 */
package chat;

import com.talsavex.translate.mvp.adapter.feedback.MsgBody;
import com.talsavex.translate.mvp.adapter.feedback.MsgSendStatus;
import com.talsavex.translate.mvp.adapter.feedback.MsgType;

/**
 * One row of the feedback chat: "right" is the user's own message, "left" the service's reply.
 */
public class ChatMessage {
    private String position;
    private MsgType type;
    private MsgBody body;
    /**
     * Every message starts at DEFAULT; setSendStatus is the only way to change it.
     */
    private MsgSendStatus sendStatus = MsgSendStatus.DEFAULT;

    public ChatMessage(String position, MsgType type, MsgBody body) {
        this.position = position;
        this.type = type;
        this.body = body;
    }

    public String getPosition() {
        return position;
    }

    public MsgType getType() {
        return type;
    }

    public MsgBody getBody() {
        return body;
    }

    public MsgSendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(MsgSendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }
}
