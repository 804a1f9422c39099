package adloader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import adconfig.AdConfig;
import adlistener.AdListener;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the ad SDK's BannerLoader (stubs/, not the real library; the ad service is not
 * rebuilt). Every request is answered with "no ad" on the main thread and nothing is added to the
 * container.
 */
public final class BannerLoader {

    public static final BannerLoader INSTANCE = new BannerLoader();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private BannerLoader() {
    }

    /**
     * Posts to the main thread: onAdRequested(alias), then onAdFailed(provider, "no ad") for each
     * provider registered through AdConfig.init whose weight is above 0 (map order), then
     * onAdFailedAll(alias).
     */
    public void show(Activity activity, final String alias,
            LinkedHashMap<String, Integer> providerWeights, ViewGroup container,
            final AdListener listener) {
        if (listener == null) {
            return;
        }
        final List<String> tried = AdConfig.INSTANCE.providersToTry(providerWeights);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdRequested(alias);
                for (String provider : tried) {
                    listener.onAdFailed(provider, "no ad");
                }
                listener.onAdFailedAll(alias);
            }
        });
    }
}
