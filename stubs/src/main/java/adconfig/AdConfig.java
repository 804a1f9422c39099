package adconfig;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad SDK's AdConfig: registers ad providers and keeps the banner settings
 * (stubs/, not the real library; the ad service is not rebuilt, every request gets "no ad").
 */
public final class AdConfig {

    public static final AdConfig INSTANCE = new AdConfig();

    private final Set<String> providers = new LinkedHashSet<>();

    private AdConfig() {
    }

    /**
     * Registers the given providers (e.g. "gdt", "csj"). Calling it again adds to the set; null
     * names are skipped.
     */
    public synchronized void init(Context context, String... providers) {
        if (providers == null) {
            return;
        }
        for (String provider : providers) {
            if (provider != null) {
                this.providers.add(provider);
            }
        }
    }

    /**
     * The providers a request goes to: those registered through init whose weight is above 0, in
     * the map's order (read now, so later changes by the caller do not matter). Used by the loaders.
     */
    public synchronized List<String> providersToTry(LinkedHashMap<String, Integer> weights) {
        List<String> tried = new ArrayList<>();
        if (weights != null) {
            for (Map.Entry<String, Integer> entry : weights.entrySet()) {
                if (entry.getValue() != null && entry.getValue() > 0 && providers.contains(entry.getKey())) {
                    tried.add(entry.getKey());
                }
            }
        }
        return tried;
    }

    /**
     * Banner ad settings.
     */
    public static final class Banner {

        public static final Banner INSTANCE = new Banner();

        private int timeoutMs;
        private int widthDp;
        private int heightDp;

        private Banner() {
        }

        /** Request timeout in milliseconds. */
        public void setTimeout(int ms) {
            this.timeoutMs = ms;
        }

        /** Banner size in dp. */
        public void setSize(int widthDp, int heightDp) {
            this.widthDp = widthDp;
            this.heightDp = heightDp;
        }
    }
}
