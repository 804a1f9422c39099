/*
 * Pairs an OkHttp Request with the reflective Type its reply is parsed into. Both are fixed at
 * construction and only read back; T only types the pairing.
 */
package reactive;

import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * One request to the service and the type its reply is parsed into; RequestExecutor runs it.
 */
public class RequestObservable<T> {
    private final Request request;
    private final Type type;

    public RequestObservable(Request request, Type type) {
        this.request = request;
        this.type = type;
    }

    public Request getRequest() {
        return request;
    }

    public Type getType() {
        return type;
    }
}
