/*
 * Immutable event carrying the status code that receivers match to decide which VIP page closes.
 */
package com.zaltatro.framework.musicfees.vip;

/**
 * Asks the VIP pages to close; status 4 closes the fee-intercept page.
 */
public class VipPageCloseEvent {
    private final int status;

    public VipPageCloseEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
