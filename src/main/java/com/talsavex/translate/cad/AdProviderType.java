/*
 * Lists the ad providers; getType gives the string App.initAd passes to AdConfig for each.
 */
package com.talsavex.translate.cad;

/**
 * The ad providers the app asks for ads, with the type strings the ad SDK knows them by.
 */
public enum AdProviderType {
    GDT("gdt"), CSJ("csj");

    private final String type;

    AdProviderType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
