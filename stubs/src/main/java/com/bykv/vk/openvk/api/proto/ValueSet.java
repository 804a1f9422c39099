package com.bykv.vk.openvk.api.proto;

/**
 * Stand-in for the ad SDK's ValueSet interface: values looked up by integer key (stubs/, not the
 * real library; the ad service is not rebuilt).
 */
public interface ValueSet {

    int intValue(int key);

    <T> T objectValue(int key, Class<T> type);
}
