/*
 * Holds the text of a plain chat message, set once at construction.
 */
package com.talsavex.translate.mvp.adapter.feedback;

public class TextMsgBody extends MsgBody {
    private String message;

    public TextMsgBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
