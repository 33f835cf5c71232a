/*
 * attachView hands the presenter its view, and destroy ends its work.
 */
package com.zaltatro.android.app.common.mvp;

/**
 * A presenter of the MVP pages: it drives the view attached to it until it is destroyed.
 */
public interface BasePresenter<V> {

    void attachView(V view);

    void destroy();
}
