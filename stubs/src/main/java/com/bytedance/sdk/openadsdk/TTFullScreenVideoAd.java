package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's TTFullScreenVideoAd: a loaded full screen video ad
 * (stubs/, not the real library; the ad service is not rebuilt).
 */
public interface TTFullScreenVideoAd {
}
