/*
 * Builds an article link from the service address and the article id.
 */
package com.talsavex.translate.utils;

import android.net.Uri;

import com.talsavex.translate.App;

import java.util.Map;

/**
 * Builds the address of an article page on the app's service.
 */
public class ArticleUrlUtils {

    public static String getUrl(String aid, Map<String, String> query) {
        Uri.Builder builder = Uri.parse(App.getInstance().getServiceUrl() + "/article").buildUpon()
                .appendQueryParameter("id", aid);
        // Extra entries follow id in the map's iteration order; Uri.Builder encodes each key and
        // value.
        for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
