package com.talsavex.translate.mvp.adapter.feedback;

/**
 * Video body; extra holds the cover picture's path or address.
 */
public class VideoMsgBody extends FileMsgBody {
}
