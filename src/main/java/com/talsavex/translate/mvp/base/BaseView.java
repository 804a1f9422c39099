/*
 * Loading and error callbacks that views used with BasePresenter must offer; BaseFragment has
 * methods with these names backed by its progress dialog.
 */
package com.talsavex.translate.mvp.base;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface BaseView extends MvpView {
    void showLoading();

    void hideLoading();

    void onError(Throwable e);
}
