package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's TTNativeAd: a loaded native ad
 * (stubs/, not the real library; the ad service is not rebuilt).
 */
public interface TTNativeAd {
}
