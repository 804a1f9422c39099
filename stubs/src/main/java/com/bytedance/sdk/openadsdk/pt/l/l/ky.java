package com.bytedance.sdk.openadsdk.pt.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Stand-in for the ad SDK's ky: a TTRewardVideoAd backed by the Bridge it wraps
 * (stubs/, not the real library; the ad service is not rebuilt).
 */
public class ky implements TTRewardVideoAd {

    private final Bridge bridge;

    public ky(Bridge bridge) {
        this.bridge = bridge;
    }
}
