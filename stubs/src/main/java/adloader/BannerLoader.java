package adloader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import adconfig.AdConfig;
import adlistener.AdListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
                listener.onAdRequested(alias);
                for (String provider : tried) {
                    listener.onAdFailed(provider, "no ad");
                }
                listener.onAdFailedAll(alias);
            }
        });
    }
}
