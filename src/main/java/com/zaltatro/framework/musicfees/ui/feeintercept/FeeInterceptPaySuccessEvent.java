/*
 * Event that carries one flag telling whether a payment success came from the VIP page.
 */
package com.zaltatro.framework.musicfees.ui.feeintercept;

public class FeeInterceptPaySuccessEvent {
    private boolean fromVipPage;

    public FeeInterceptPaySuccessEvent() {
    }

    public FeeInterceptPaySuccessEvent(boolean fromVipPage) {
        this.fromVipPage = fromVipPage;
    }

    public boolean isFromVipPage() {
        return this.fromVipPage;
    }
}
