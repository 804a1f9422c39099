/*
 * Asks for runtime permissions behind an explanation dialog. It collects the permissions not yet
 * granted and builds the dialog text from PERMISSION_TIPS. When the user taps "好的", it passes the
 * pending list to Acp. The PermissionCallback receives either onGranted or onDenied. Below Android
 * M, or when everything is already granted, onGranted runs synchronously and no dialog is shown.
 */
package com.talsavex.translate.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
    /**
     * Maps a permission to the line shown in the dialog; a permission without an entry is still
     * requested but adds no text.
     */
    static Map<String, String> PERMISSION_TIPS = new HashMap<>();

    static {
        PERMISSION_TIPS.put(Manifest.permission.READ_PHONE_STATE, "·我们需要获取读取设备号的权限,用于区分不同用户。");
        PERMISSION_TIPS.put(Manifest.permission.CAMERA, "·我们需要获取摄像头权限,用于拍照翻译功能。");
        PERMISSION_TIPS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "·我们需要获取读写文件的权限,用于存储与读取外部图片文件。");
        PERMISSION_TIPS.put(Manifest.permission.RECORD_AUDIO, "·我们需要获取录音权限,用于语音识别录入。");
    }

    public interface PermissionCallback {

        void onGranted();

        void onDenied();
    }

    /**
     * Needs a live Activity because it shows an AlertDialog. With no permissions passed, onGranted
     * runs immediately.
     */
    public static void requestPermissions(final Activity activity, final PermissionCallback callback, final String... permissions) {
        boolean needRequest = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> pending = new LinkedList<>();
            String tip = "";
            for (String permission : permissions) {
                // Only denied permissions are added to pending. For example, asking for CAMERA and
                // RECORD_AUDIO while CAMERA is already granted shows only the recording tip and
                // requests only RECORD_AUDIO.
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    pending.add(permission);
                    if (!TextUtils.isEmpty(PERMISSION_TIPS.get(permission))) {
                        tip = tip + PERMISSION_TIPS.get(permission) + "\n";
                    }
                    needRequest = true;
                }
            }
            if (needRequest) {
                new AlertDialog.Builder(activity).setMessage(tip + "\n·您可以随时前往“设置”>“权限管理”，选择关闭以上权限调用以及撤回您的同意," +
                        "撤回同意后APP仍然可以继续使用。").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Hands the request to Acp with the application context; the result
                        // arrives later through the AcpListener.
                        Acp.getInstance(activity.getApplicationContext()).request(new AcpOptions.Builder().setPermissions(pending.toArray(new String[0])).build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                callback.onGranted();
                            }

                            @Override
                            public void onDenied(List<String> list) {
                                // Any denial is reported as a bare onDenied, and the list of
                                // refused permissions is dropped.
                                callback.onDenied();
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onDenied();
                    }
                }).setCancelable(false).show();
            }
        }
        // needRequest is still false below API 23 or when nothing is pending, so this grants
        // without showing the dialog.
        if (!needRequest) {
            callback.onGranted();
        }
    }
}
