/*
 * Kind of message body; ChatAdapter gives each kind except LOCATION its own pair of view types.
 */
package com.talsavex.translate.mvp.adapter.feedback;

public enum MsgType {
    TEXT, AUDIO, VIDEO, IMAGE, FILE, LOCATION
}
