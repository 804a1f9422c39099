/*
 * Fetches the remote config on each init call and caches its JSON text in preferences.
 */
package com.talsavex.translate.utils;

import com.google.gson.JsonObject;
import com.talsavex.translate.App;
import com.talsavex.translate.bean.BaseConfig;

import api.RequestExecutor;
import callback.ResponseCallback;
import constant.PrefKeys;

/**
 * Start-up work that waits for the user's consent: fetches the remote config and caches it under
 * PrefKeys.BASE_CONFIG, where BaseConfig reads it.
 */
public class InitManager {
    /**
     * Created eagerly, so getInstance always returns the same object.
     */
    private static final InitManager instance = new InitManager();

    public static InitManager getInstance() {
        return instance;
    }

    public void init() {
        RequestExecutor executor = new RequestExecutor(App.getInstance().getNetworkManager().getApiClient());
        executor.execute(App.getInstance().getNetworkManager().getApiClient().config(), new ResponseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // The JSON is stored before BaseConfig.getInstance(true) runs, so that call can
                // find the new text under BASE_CONFIG.
                App.getInstance().putPrefString(PrefKeys.BASE_CONFIG, data.toString());
                BaseConfig.getInstance(true);
            }

            // On failure nothing is written, and any earlier cached config stays in preferences.
            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
