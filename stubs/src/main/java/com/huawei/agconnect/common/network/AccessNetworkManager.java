package com.huawei.agconnect.common.network;

/**
 * Stand-in for Huawei AGConnect's network switch AccessNetworkManager (stubs/, not the real
 * library; the analytics service is not rebuilt). It only keeps the flag it is given.
 */
public class AccessNetworkManager {

    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();

    private boolean enabled;

    private AccessNetworkManager() {
    }

    /** The single instance. */
    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the flag (the app passes true once the user has agreed). */
    public synchronized void setAccessNetwork(boolean enabled) {
        this.enabled = enabled;
    }
}
