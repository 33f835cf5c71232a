/*
 * The presenter arrives as Object, whatever P is.
 */
package com.zaltatro.android.app.common.mvp;

/**
 * A view of the MVP pages; its presenter is handed in through bindPresenter.
 */
public interface BaseView<P> {

    void bindPresenter(Object presenter);
}
