package splashad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import adconfig.AdConfig;
import adlistener.SplashAdListener;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the ad SDK's SplashAdManager (stubs/, not the real library; the ad service is not
 * rebuilt). Every request is answered with "no ad" on the main thread and nothing is added to the
 * container.
 */
public final class SplashAdManager {

    public static final SplashAdManager INSTANCE = new SplashAdManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SplashAdManager() {
    }

    /**
     * Posts to the main thread: onAdStartRequest(alias), then onAdFailed(provider, "no ad") for
     * each provider registered through AdConfig.init whose weight is above 0 (map order), then
     * onAdFailedAll(alias).
     */
    public void showSplash(Activity activity, final String alias,
            LinkedHashMap<String, Integer> providerWeights, ViewGroup container,
            final SplashAdListener listener) {
        if (listener == null) {
            return;
        }
        final List<String> tried = AdConfig.INSTANCE.providersToTry(providerWeights);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdStartRequest(alias);
                for (String provider : tried) {
                    listener.onAdFailed(provider, "no ad");
                }
                listener.onAdFailedAll(alias);
            }
        });
    }
}
