/*
 * Has one of its two methods called per request, always on the main thread when delivered by
 * RequestExecutor.
 */
package callback;

/**
 * Receives a request's answer on the main thread.
 */
public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onError(Throwable e);
}
