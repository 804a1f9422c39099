package adconfig;

/**
 * Stand-in for the ad SDK's AdSettings: keeps the splash ad settings (stubs/, not the real
 * library; the ad service is not rebuilt, so nothing is ever drawn with them).
 */
public final class AdSettings {

    private AdSettings() {
    }

    /**
     * Splash ad size settings.
     */
    public static final class SplashConfig {

        public static final SplashConfig INSTANCE = new SplashConfig();

        private boolean useCustomSize;
        private int widthDp;
        private int heightDp;

        private SplashConfig() {
        }

        /** Whether the size given to setSize is used instead of the provider's default. */
        public void setUseCustomSize(boolean useCustomSize) {
            this.useCustomSize = useCustomSize;
        }

        /** Ad area size in dp. */
        public void setSize(int widthDp, int heightDp) {
            this.widthDp = widthDp;
            this.heightDp = heightDp;
        }
    }
}
