package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' request builders (OkHttpUtils.get()/post()) (stubs/, not the real library):
 * requests run on OkHttp 3 asynchronously, callbacks come on the main thread.
 */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostBuilder post() {
        return new PostBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url, null);
        }
    }

    /** POST; files added with addFile go as multipart form fields. */
    public static class PostBuilder {
        private String url;
        private final List<MultipartBody.Part> parts = new ArrayList<>();

        public PostBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostBuilder addFile(String name, String filename, File file) {
            String type = URLConnection.guessContentTypeFromName(filename);
            RequestBody body = RequestBody.create(
                    MediaType.parse(type != null ? type : "application/octet-stream"), file);
            parts.add(MultipartBody.Part.createFormData(name, filename, body));
            return this;
        }

        public RequestCall build() {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (MultipartBody.Part part : parts) {
                multipart.addPart(part);
            }
            return new RequestCall(url, multipart.build());
        }
    }

    public static class RequestCall {
        private final String url;
        /** null for GET. */
        private final RequestBody body;
        private long readTimeOut;
        private long writeTimeOut;

        RequestCall(String url, RequestBody body) {
            this.url = url;
            this.body = body;
        }

        /** Read timeout in milliseconds. */
        public RequestCall readTimeOut(long ms) {
            this.readTimeOut = ms;
            return this;
        }

        /** Write timeout in milliseconds. */
        public RequestCall writeTimeOut(long ms) {
            this.writeTimeOut = ms;
            return this;
        }

        /** Sends the request asynchronously; the callback runs on the main thread. */
        public void execute(final StringCallback callback) {
            Request.Builder builder = new Request.Builder().url(url);
            Request request = body == null ? builder.get().build() : builder.post(body).build();
            OkHttpClient client = CLIENT;
            if (readTimeOut > 0 || writeTimeOut > 0) {
                OkHttpClient.Builder b = CLIENT.newBuilder();
                if (readTimeOut > 0) {
                    b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
                }
                if (writeTimeOut > 0) {
                    b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
                }
                client = b.build();
            }
            // No onBefore or onAfter calls are made here, while the library's callback gets those
            // around each request.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError(callback, call, null, e);
                }

                @Override
                public void onResponse(final Call call, final Response response) {
                    if (!response.isSuccessful()) {
                        response.close();
                        deliverError(callback, call, response, new IOException("HTTP " + response.code()));
                        return;
                    }
                    final String text;
                    try {
                        text = response.body().string();
                    } catch (IOException e) {
                        deliverError(callback, call, null, e);
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // The id argument is always 0 here, while the library passes the id
                            // set on the request builder.
                            callback.onResponse(text, 0);
                        }
                    });
                }
            });
        }

        private static void deliverError(final StringCallback callback, final Call call,
                                         final Response response, final Exception e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, response, e, 0);
                }
            });
        }
    }
}
