package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's TTNativeExpressAd: a loaded native express ad
 * (stubs/, not the real library; the ad service is not rebuilt).
 */
public interface TTNativeExpressAd {
}
