/*
 * Has no setters or constructor, so code, message and data are filled by a reflective parser such
 * as Gson.
 */
package com.talsavex.translate.bean;

/**
 * The service's reply envelope: code 0 means success, and data holds the answer.
 */
public class Result<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
