package com.bykv.vk.openvk.api.proto;

/**
 * Stand-in for the ad SDK's Bridge interface: a call by method code with its values (stubs/, not
 * the real library; the ad service is not rebuilt).
 */
public interface Bridge {

    /** Runs the method with the given code and returns its result (or null). */
    <T> T call(int methodCode, ValueSet values, Class<T> returnType);

    /** Values this bridge exposes. */
    ValueSet values();
}
