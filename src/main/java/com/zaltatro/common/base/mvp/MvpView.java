package com.zaltatro.common.base.mvp;

/**
 * A view whose logic lives in an {@link MvpPresenter}.
 */
public interface MvpView {
}
