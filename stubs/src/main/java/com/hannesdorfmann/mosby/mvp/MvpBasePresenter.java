package com.hannesdorfmann.mosby.mvp;

import java.lang.ref.WeakReference;

/** Stand-in for Mosby's MvpBasePresenter: keeps the attached view in a WeakReference (stubs/, not the real library). */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    /** The attached view, or null when none is attached (or it was garbage collected). */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
