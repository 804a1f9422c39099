/*
 * Returns a per-install identifier that persists under "uniqueid" in App's stored strings, plus
 * the Build brand and model. The first call creates a 32-character hex MD5 value and writes it
 * back, so later calls return the same string. The same happens when the stored value matches one
 * of two fixed values.
 */
package com.talsavex.translate.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.talsavex.translate.App;

import java.util.UUID;

public class DeviceInfo {
    /**
     * 获取设备唯一标识
     */
    public static String getUniqueId() {
        // The default "1", like an empty string, marks that no id has been generated yet.
        String id = App.getInstance().getString("uniqueid", "1");
        try {
            // Either of these two stored values is replaced by a fresh random MD5, which is then
            // persisted.
            if (id.equals("c8a2143b6d49ad2b3b3ad585d67cd67f")) {
                id = Md5Util.md5("" + UUID.randomUUID());
                App.getInstance().putString("uniqueid", id);
            }
            if (id.equals("734b11a49cc0d0e4a6d50dd6ca71e169")) {
                id = Md5Util.md5("" + UUID.randomUUID());
                App.getInstance().putString("uniqueid", id);
            }
            if (TextUtils.isEmpty(id) || id.equals("1")) {
                String mymd5 = "";
                @SuppressLint("HardwareIds") String sp = android.provider.Settings.Secure.getString(App.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                // Uses a random UUID instead of ANDROID_ID when ANDROID_ID is empty, equals one
                // fixed value, or contains six zeros in a row.
                if (TextUtils.isEmpty(sp) || sp.equals("9774d56d682e549c") || sp.indexOf("000000") > -1) {
                    mymd5 = "" + UUID.randomUUID();
                    mymd5 = Md5Util.md5(mymd5);
                } else {
                    mymd5 = sp;
                }
                // The ANDROID_ID or random hash is joined with Build.SERIAL and hashed again, so
                // the stored id is always a 32-character hex digest.
                mymd5 += Build.SERIAL;
                mymd5 = Md5Util.md5(mymd5);
                App.getInstance().putString("uniqueid", mymd5);
                id = mymd5;
            }
        } catch (Exception e) {
            // On any failure a new random id is stored instead, which replaces whatever value was
            // there before.
            id = "" + UUID.randomUUID();
            id = Md5Util.md5(id);
            App.getInstance().putString("uniqueid", id);
        }
        return id;
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

}
