/*
 * Marks an audio message body; it adds nothing to FileMsgBody.
 */
package com.talsavex.translate.mvp.adapter.feedback;

public class AudioMsgBody extends FileMsgBody {
}
