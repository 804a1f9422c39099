package adlistener;

/**
 * Stand-in for the ad SDK's SplashAdListener: splash ad callbacks (stubs/, not the real library;
 * the ad service is not rebuilt).
 */
public interface SplashAdListener {

    /** Every provider failed. */
    void onAdFailedAll(String alias);

    void onAdDismissed(String alias);

    /** One provider failed, with its message. */
    void onAdFailed(String provider, String message);

    void onAdLoaded(String alias);

    void onAdClicked(String alias);

    void onAdExpose(String alias);

    void onAdStartRequest(String alias);
}
