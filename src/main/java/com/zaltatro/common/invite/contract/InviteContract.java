/*
 * Lets a page ask whether its caller shows loading, and hide it.
 */
package com.zaltatro.common.invite.contract;

/**
 * The loading that a caller shows while the page it opened loads hidden.
 */
public interface InviteContract {

    void hideLoading();

    boolean isShowLoading();
}
