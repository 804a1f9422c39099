package com.hannesdorfmann.mosby.mvp;

/** Stand-in for Mosby's MvpView: marker interface for views driven by a presenter (stubs/, not the real library). */
public interface MvpView {
}
