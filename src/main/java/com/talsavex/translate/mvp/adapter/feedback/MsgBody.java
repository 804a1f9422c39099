package com.talsavex.translate.mvp.adapter.feedback;

/**
 * Base of the message bodies; ChatAdapter tells them apart by class.
 */
public class MsgBody {
}
