package com.zaltatro.common.base.mvp;

/**
 * The logic behind an {@link MvpView}.
 */
public interface MvpPresenter {
}
