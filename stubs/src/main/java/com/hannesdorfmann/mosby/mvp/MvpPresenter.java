package com.hannesdorfmann.mosby.mvp;

/** Stand-in for Mosby's MvpPresenter: a presenter that a view attaches to and detaches from (stubs/, not the real library). */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    /**
     * @param retainInstance true when the view goes away but the presenter is kept for a new view
     */
    void detachView(boolean retainInstance);
}
