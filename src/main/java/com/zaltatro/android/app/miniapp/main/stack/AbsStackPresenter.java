/*
 * Holds the view from attachView until onDestroy clears it, so subclass code running later must
 * expect null.
 */
package com.zaltatro.android.app.miniapp.main.stack;

/**
 * A presenter that drives its view from attach until onDestroy.
 */
public abstract class AbsStackPresenter<V> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void onDestroy() {
        view = null;
    }
}
