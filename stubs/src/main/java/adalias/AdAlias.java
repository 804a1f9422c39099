package adalias;

/**
 * Stand-in for the ad SDK's AdAlias: ad placement names (stubs/, not the real library; the ad
 * service is not rebuilt).
 */
public final class AdAlias {

    /** 启动页开屏广告 */
    public static final String SPLASH = "splash";

    /** 回到前台时的开屏广告 */
    public static final String WELCOME = "welcome";

    private AdAlias() {
    }
}
