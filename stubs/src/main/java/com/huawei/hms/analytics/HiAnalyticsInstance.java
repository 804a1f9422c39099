package com.huawei.hms.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Huawei HMS Analytics' HiAnalyticsInstance (stubs/, not the real library; the
 * analytics service is not rebuilt). It only keeps the channel and user profile it is given.
 */
public class HiAnalyticsInstance {

    private final Map<String, String> userProfiles = new HashMap<>();
    private String channel;

    HiAnalyticsInstance() {
    }

    public synchronized void setChannel(String channel) {
        this.channel = channel;
    }

    /** Sets one user profile value; a null name is ignored. */
    public synchronized void setUserProfile(String name, String value) {
        if (name != null) {
            userProfiles.put(name, value);
        }
    }

    public synchronized String getChannel() {
        return channel;
    }

    /** A copy of the profile values set so far. */
    public synchronized Map<String, String> getUserProfiles() {
        return Collections.unmodifiableMap(new HashMap<>(userProfiles));
    }
}
