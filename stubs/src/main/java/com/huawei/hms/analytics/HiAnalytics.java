package com.huawei.hms.analytics;

import android.content.Context;

/**
 * Stand-in for Huawei HMS Analytics' HiAnalytics (stubs/, not the real library; the analytics
 * service is not rebuilt, nothing is reported anywhere).
 */
public final class HiAnalytics {

    private static HiAnalyticsInstance instance;

    private HiAnalytics() {
    }

    /** The one instance of this process, created on first use. */
    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
