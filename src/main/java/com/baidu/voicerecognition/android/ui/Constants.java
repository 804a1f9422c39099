/*
 * Holds the result code that activities report when a request fails.
 */
package com.baidu.voicerecognition.android.ui;

public class Constants {
    /**
     * 请求失败的结果码
     */
    public static final int RESULT_ERROR = 101;
}
