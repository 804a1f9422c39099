/*
 * Lets screens without their own presenter subclass BaseFragment; each gets a fresh BasePresenter
 * built with the App, and the fragment serves as the plain BaseView.
 */
package com.talsavex.translate.mvp.fragment;

import com.talsavex.translate.mvp.base.BaseFragment;
import com.talsavex.translate.mvp.base.BasePresenter;
import com.talsavex.translate.mvp.base.BaseView;

/**
 * A page with no screen-specific presenter: the plain BasePresenter over the plain BaseView.
 */
public abstract class SimpleFragment extends BaseFragment<BaseView, BasePresenter<BaseView>> implements BaseView {

    @Override
    public BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<BaseView>(getApp());
    }
}
