package com.huawei.agconnect.common.network;

/**
 * Stand-in for Huawei AGConnect's network switch a_2 (stubs/, not the real library; the analytics
 * service is not rebuilt). It only keeps the flag it is given.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private boolean enabled;

    private a_2() {
    }

    /** The single instance. */
    public static a_2 b() {
        return INSTANCE;
    }

    /** Keeps the flag (the app passes true once the user has agreed). */
    public synchronized void c(boolean enabled) {
        this.enabled = enabled;
    }
}
