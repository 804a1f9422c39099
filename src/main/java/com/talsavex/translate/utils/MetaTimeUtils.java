/*
 * Derives an expiry timestamp from the "com.appex.time" manifest meta-data entry and caches it in
 * a static field. The entry has its quotes stripped, is parsed as a long and passed through
 * TimeCodec.decode. The result is then moved forward by whole days in GMT+8, depending on the
 * weekday it falls on.
 */
package com.talsavex.translate.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.talsavex.translate.App;

import java.util.Calendar;
import java.util.TimeZone;

public class MetaTimeUtils {
    /**
     * A value of 0 means not yet computed; it stays 0 while the meta-data entry is empty, so each
     * call tries again.
     */
    private static long cachedTime = 0;

    public static long getExpireTime() {
        if (cachedTime == 0) {
            // Quotes are removed before parsing, so a value stored as "\"123\"" is parsed as 123.
            String result = readMetaData(App.getInstance(), "com.appex.time").replaceAll("\"", "");
            if (ObjectUtils.isNotEmpty(result)) {
                long t = TimeCodec.decode(Long.parseLong(result));
                Calendar calendar = Calendar.getInstance();
                TimeZone tz = TimeZone.getTimeZone("GMT+08:00"); // 时区
                calendar.setTimeZone(tz);
                calendar.setTimeInMillis(t);
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                // Friday gets 4 days and Saturday gets 3, so both land on Tuesday; every other day
                // gets 2. For example, a decoded Sunday becomes Tuesday and a Wednesday becomes
                // Friday.
                if (day == Calendar.FRIDAY || day == Calendar.SATURDAY) {
                    if (day == Calendar.FRIDAY) {
                        calendar.add(Calendar.DATE, 4);
                    } else {
                        calendar.add(Calendar.DATE, 3);
                    }
                } else {
                    calendar.add(Calendar.DATE, 2);
                }
                // Only the date changes; the time of day from the decoded value is kept, because
                // GMT+8 has no daylight-saving shifts.
                long t_new = calendar.getTime().getTime();
                Log.e("HJ", "时间：" + t_new);
                cachedTime = t_new;
            }
        }
        return cachedTime;
    }

    /**
     * Looks up a string in this package's manifest meta-data. Returns null when context or key is
     * null, when the key is absent, or when the package lookup fails.
     */
    public static String readMetaData(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        String resultData = null;
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = (info != null ? info.metaData : null);
            if (metaData != null) {
                resultData = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }

}
