/*
 * Like BasePresenter, but with attachView only and no destroy step.
 */
package com.zaltatro.android.app.common.mvp;

/**
 * A presenter that drives the view attached to it.
 */
public interface MvpPresenter<V> {

    void attachView(V view);
}
