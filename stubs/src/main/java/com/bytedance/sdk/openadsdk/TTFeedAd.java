package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's TTFeedAd: a loaded feed ad
 * (stubs/, not the real library; the ad service is not rebuilt).
 */
public interface TTFeedAd {
}
