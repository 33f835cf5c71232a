/*
 * Immutable pair of a type code and an untyped payload. Receivers check what before they cast obj.
 */
package com.zaltatro.android.app.player.domain.func.event;

/**
 * A state change for the player's function buttons: what 48 is the like state (obj a Boolean).
 */
public class FuncEvent {
    public final int what;
    public final Object obj;

    public FuncEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
