/*
 * Fetches the service's latest-version JSON through the app's shared ApiClient. It compares that
 * reply's versionCode with the running app's version code, and on a higher code shows a dialog
 * whose download button opens the reply's url. The same context both builds the dialog and starts
 * the view intent, so it has to be one a dialog can be shown in. Without byHand, only a newer
 * version produces any visible output.
 */
package com.talsavex.translate.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.talsavex.translate.App;

import api.RequestExecutor;
import callback.ResponseCallback;
import toast.ToastUtil;

/**
 * Asks the service for the latest version and offers its download page when it is newer.
 */
public class UpdateUtil {
    private final Context context;

    private UpdateUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns a fresh instance on every call, so nothing is shared between checks and nothing
     * outlives the given context.
     */
    public static UpdateUtil getInstance(Context context) {
        return new UpdateUtil(context);
    }

    /**
     * byHand: the user asked, so "already the latest" and failures are told too.
     */
    public void checkUpdate(final boolean byHand) {
        RequestExecutor executor = new RequestExecutor(App.getInstance().getNetworkManager().getApiClient());
        executor.execute(App.getInstance().getNetworkManager().getApiClient().latestVersion(), new ResponseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // If the reply says 12 and the app is 11, the dialog opens. If the reply says 11
                // and the app is 11, the app counts as current, and a toast appears only for a
                // hand check.
                if (data.get("versionCode").getAsInt() > App.getInstance().getVersionCode()) {
                    showUpdateDialog(data.get("versionName").getAsString(), data.get("url").getAsString());
                } else if (byHand) {
                    ToastUtil.show("已是最新版本");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Background checks swallow failures silently, so a broken service never
                // interrupts the user unasked.
                if (byHand) {
                    ToastUtil.showError("检查更新失败");
                }
            }
        });
    }

    private void showUpdateDialog(String versionName, final String url) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("新版本 " + versionName + " 可以下载了，是否前往下载？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The service's url is handed to whatever app handles ACTION_VIEW for it,
                        // normally a browser.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
