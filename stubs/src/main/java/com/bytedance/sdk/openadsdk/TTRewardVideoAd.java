package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's TTRewardVideoAd: a loaded reward video ad
 * (stubs/, not the real library; the ad service is not rebuilt).
 */
public interface TTRewardVideoAd {
}
