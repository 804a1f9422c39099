package com.bytedance.sdk.openadsdk.pt.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * Stand-in for the ad SDK's nv: a TTNativeAd backed by the Bridge it wraps
 * (stubs/, not the real library; the ad service is not rebuilt).
 */
public class nv implements TTNativeAd {

    private final Bridge bridge;

    public nv(Bridge bridge) {
        this.bridge = bridge;
    }
}
