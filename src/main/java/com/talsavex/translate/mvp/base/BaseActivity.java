/*
 * Base Mosby MVP activity that inflates the layout from getLayoutId, binds ButterKnife fields and
 * then calls initViews, so subclasses can use bound views there. Binding happens inside
 * setContentView, so any later setContentView call binds again against the new layout.
 */
package com.talsavex.translate.mvp.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public abstract class BaseActivity <V extends MvpView,P extends MvpPresenter<V>> extends MvpActivity<V,P>{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    public abstract int getLayoutId();
    public abstract void initViews();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
