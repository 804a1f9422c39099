/*
 * Delivery state of a message; ChatAdapter maps SENDING, FAILED and SENT to its spinner and resend
 * views.
 */
package com.talsavex.translate.mvp.adapter.feedback;

public enum MsgSendStatus {
    DEFAULT, SENDING, FAILED, SENT
}
