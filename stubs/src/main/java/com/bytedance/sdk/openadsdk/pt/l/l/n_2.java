package com.bytedance.sdk.openadsdk.pt.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * Stand-in for the ad SDK's n_2: a TTFeedAd backed by the Bridge it wraps
 * (stubs/, not the real library; the ad service is not rebuilt).
 */
public class n_2 implements TTFeedAd {

    private final Bridge bridge;

    public n_2(Bridge bridge) {
        this.bridge = bridge;
    }
}
