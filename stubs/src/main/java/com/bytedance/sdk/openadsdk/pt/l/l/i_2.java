package com.bytedance.sdk.openadsdk.pt.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Stand-in for the ad SDK's i_2: a TTFullScreenVideoAd backed by the Bridge it wraps
 * (stubs/, not the real library; the ad service is not rebuilt).
 */
public class i_2 implements TTFullScreenVideoAd {

    private final Bridge bridge;

    public i_2(Bridge bridge) {
        this.bridge = bridge;
    }
}
