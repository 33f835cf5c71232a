/*
 * Immutable payload: open is true when youth mode was switched on and false when it was switched
 * off.
 */
package com.zaltatro.android.app.setting;

/**
 * Posted on the event bus once the server has switched youth mode on or off.
 */
public class YouthModeChangedEvent {
    public final boolean open;

    public YouthModeChangedEvent(boolean open) {
        this.open = open;
    }
}
