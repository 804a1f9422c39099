package splashad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import adconfig.AdConfig;
import adlistener.SplashAdListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        // The map is read now, so later changes by the caller do not matter.
        final List<String> tried = new ArrayList<>();
        if (providerWeights != null) {
            for (Map.Entry<String, Integer> entry : providerWeights.entrySet()) {
                Integer weight = entry.getValue();
                if (weight != null && weight > 0
                        && AdConfig.INSTANCE.isRegistered(entry.getKey())) {
                    tried.add(entry.getKey());
                }
            }
        }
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
