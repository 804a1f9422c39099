/*
 * Base Mosby presenter that holds the App and its NetworkManager and runs request observables
 * through one RequestExecutor. The executor is built from the manager's ApiClient on the first
 * executeRequest or executeRawRequest call, and both methods then reuse it.
 */
package com.talsavex.translate.mvp.base;

import com.talsavex.translate.App;
import com.talsavex.translate.bean.Result;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import javax.inject.Inject;

import api.ApiClient;
import api.RequestExecutor;
import network.NetworkManager;
import callback.ResponseCallback;
import reactive.RequestObservable;

public class BasePresenter<V extends BaseView> extends MvpBasePresenter<V> {


    private NetworkManager networkManager;
    private App app;
    public App getApp(){
        return app;
    }

    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    /**
     * Injected constructor; the NetworkManager reference is taken from the App once, here, and
     * kept.
     */
    @Inject
    public BasePresenter(App app) {
        this.app = app;
        this.networkManager = app.getNetworkManager();
    }

    public ApiClient getApiClient() {
        return getNetworkManager().getApiClient();
    }

    private RequestExecutor requestExecutor;

    /**
     * The observable emits Result<T> while the callback is typed on T; executeRawRequest below
     * uses the same T for both.
     */
    public <T> void executeRequest(RequestObservable<Result<T>> requestObservable, ResponseCallback<T> callback) {
        if (requestExecutor == null) {
            requestExecutor = new RequestExecutor(getNetworkManager().getApiClient());
        }
        requestExecutor.execute(requestObservable, callback);
    }
    public <T> void executeRawRequest(RequestObservable<T> requestObservable, ResponseCallback<T> callback) {
        if (requestExecutor == null) {
            requestExecutor = new RequestExecutor(getNetworkManager().getApiClient());
        }
        requestExecutor.executeRaw(requestObservable, callback);
    }

    @Override
    public boolean isViewAttached() {
        return super.isViewAttached();
    }
}
