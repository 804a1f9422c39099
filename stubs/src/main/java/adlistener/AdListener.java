package adlistener;

/**
 * Stand-in for the ad SDK's AdListener: banner ad callbacks (stubs/, not the real library; the ad
 * service is not rebuilt).
 */
public interface AdListener {

    void onAdRequested(String alias);

    void onAdClosed(String alias);

    void onAdClicked(String alias);

    void onAdExposed(String alias);

    void onAdLoaded(String alias);

    /** Every provider failed. */
    void onAdFailedAll(String alias);

    /** One provider failed, with its message. */
    void onAdFailed(String provider, String message);
}
