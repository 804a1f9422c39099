package com.yuyh.library.imgsel.config;

/**
 * Stand-in for ImageSelector's ISCameraConfig: camera options; the app sets none (stubs/, not the real library).
 */
public class ISCameraConfig {
    private ISCameraConfig() {
    }

    /**
     * The library's builder also takes crop options; this one takes none.
     */
    public static class Builder {
        public ISCameraConfig build() {
            return new ISCameraConfig();
        }
    }
}
