/*
 * Shuts the app down when it detects debugging or tracing. startGuard checks the manifest
 * debuggable flag once. It then starts a background thread that polls every 300 ms for an attached
 * Java debugger and for a nonzero TracerPid. It also runs the TracerPid check once on the calling
 * thread. Every detection shows a short toast and then calls AppUtils.exitApp.
 */
package com.talsavex.translate.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Process;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class DebugGuard {

    /**
     * 运行时反调试
     */
    public static void startGuard(Context context) {
        if (isDebuggable(context)) {
            ToastUtils.showShort("已被动态调试");
            AppUtils.exitApp();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit condition, and an interrupt is only logged before polling
                // resumes, so this thread keeps running for the life of the process.
                while (true) {
                    try {
                        Thread.sleep(300);
                        if (Debug.isDebuggerConnected()) {
                            ToastUtils.showShort("已被动态调试");
                            AppUtils.exitApp();
                        }
                        if (isTraced()) {
                            ToastUtils.showShort("已被其他恶意进程跟踪");
                            AppUtils.exitApp();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "SafeGuardThread").start();
        // Runs the trace check right away on the caller's thread, so a tracer is caught without
        // waiting for the first 300 ms poll.
        if (isTraced()) {
            ToastUtils.showShort("已被其他恶意进程跟踪");
            AppUtils.exitApp();
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from this app's own ApplicationInfo; any exception counts as not
     * debuggable.
     */
    public static boolean isDebuggable(Context context) {
        try {
            return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {

        }
        return false;
    }

    // 读取 /proc/<pid>/status 中的 TracerPid，非 0 表示被 ptrace 跟踪
    private static boolean isTraced() {
        String statusPath = String.format(Locale.US, "/proc/%d/status", Process.myPid());
        File file = new File(statusPath);
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    String[] substrings = line.split(":");
                    // Expects a line like "TracerPid:\t1234", where 0 means no tracer. A line that
                    // splits into more than two parts is ignored, and a non-numeric value throws,
                    // which ends the scan with false.
                    if (substrings.length == 2 && Integer.parseInt(substrings[1].trim()) != 0) {
                        return true;
                    }
                }
            }
            bufferedReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the status file cannot be read or has no nonzero TracerPid line.
        return false;
    }

}
