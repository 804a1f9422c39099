package adkeys;

/**
 * Stand-in for the ad SDK's AdKeys: ad placement keys (stubs/, not the real library; the ad
 * service is not rebuilt).
 */
public final class AdKeys {

    /** 横幅广告 */
    public static final String BANNER = "banner";

    private AdKeys() {
    }
}
