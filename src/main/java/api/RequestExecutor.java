/*
 * Sends a RequestObservable's request asynchronously through ApiClient's shared client and turns
 * the reply body into the observable's type with the shared Gson. It then posts exactly one
 * success or error callback to the main looper. execute sits on top of executeRaw: it checks the
 * Result envelope's code and passes on only the envelope's data.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import com.talsavex.translate.bean.Result;

import java.io.IOException;

import callback.ResponseCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import reactive.RequestObservable;

/**
 * Runs requests on OkHttp's threads, parses the reply with Gson and answers on the main thread.
 */
public class RequestExecutor {
    private final ApiClient apiClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestExecutor(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Unwraps the Result envelope: a non-zero code is a failure with the service's message.
     */
    public <T> void execute(RequestObservable<Result<T>> observable, final ResponseCallback<T> callback) {
        // This inner callback is already called on the main thread, so the envelope check and the
        // caller's callback run there too.
        executeRaw(observable, new ResponseCallback<Result<T>>() {
            @Override
            public void onSuccess(Result<T> result) {
                // Code 0 is the only success; any other code, e.g. 1 with message m, reaches
                // onError as IOException(m).
                if (result.getCode() == 0) {
                    callback.onSuccess(result.getData());
                } else {
                    callback.onError(new IOException(result.getMessage()));
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public <T> void executeRaw(final RequestObservable<T> observable, final ResponseCallback<T> callback) {
        // enqueue returns at once; both callbacks below run on OkHttp's worker threads, never on
        // the main thread.
        apiClient.getClient().newCall(observable.getRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status, e.g. 404, becomes IOException("HTTP 404") and goes
                        // down the same error path as a parse failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body into memory; a JSON syntax error thrown by
                    // Gson is caught below and delivered as an error.
                    final T data = apiClient.getGson().fromJson(response.body().string(), observable.getType());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, e);
                } finally {
                    // Runs in every case, including after an exception, so the response is always
                    // released.
                    response.close();
                }
            }
        });
    }

    private void deliverError(final ResponseCallback<?> callback, final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }
}
