package com.bytedance.sdk.openadsdk.pt.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Stand-in for the ad SDK's pa: a TTNativeExpressAd backed by the Bridge it wraps
 * (stubs/, not the real library; the ad service is not rebuilt).
 */
public class pa implements TTNativeExpressAd {

    private final Bridge bridge;

    public pa(Bridge bridge) {
        this.bridge = bridge;
    }
}
