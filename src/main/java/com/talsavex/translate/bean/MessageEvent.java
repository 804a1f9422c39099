/*
 * Carries one EventBus message: subscribers compare the message string and read data, which can be
 * null, as in setting_changed.
 */
package com.talsavex.translate.bean;

/**
 * An EventBus event: a message name with optional data, e.g. "setting_changed" or
 * "even_switchtohome".
 */
public class MessageEvent {
    private final String message;
    private final Object data;

    public MessageEvent(String message, Object data) {
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
