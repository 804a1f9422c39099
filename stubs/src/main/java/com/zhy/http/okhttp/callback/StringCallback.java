package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' StringCallback: result of a request, delivered on the main thread
 * (stubs/, not the real library). id is always 0.
 */
public abstract class StringCallback {
    /** Failure (response null), non-2xx status (response set) or unusable request (call null). */
    public abstract void onError(Call call, Response response, Exception e, int id);

    /** 2xx response body as text. */
    public abstract void onResponse(String response, int id);
}
