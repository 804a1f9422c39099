package com.bytedance.sdk.openadsdk.pt.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

/**
 * Stand-in for the ad SDK's oi: a TTDrawFeedAd backed by the Bridge it wraps
 * (stubs/, not the real library; the ad service is not rebuilt).
 */
public class oi implements TTDrawFeedAd {

    private final Bridge bridge;

    public oi(Bridge bridge) {
        this.bridge = bridge;
    }
}
