/*
 * An immutable event whose type is set once at construction and only read afterwards.
 */
package com.zaltatro.android.app.minelist;

/**
 * Asks the "mine" lists to refresh; type tells which changed.
 */
public class MineListRefreshEvent {
    private final int type;

    public MineListRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
