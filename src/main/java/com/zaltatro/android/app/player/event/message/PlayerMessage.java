/*
 * Bus request with a fixed short code and a Bundle that starts null. The sender fills data with
 * the keys the code needs before posting.
 */
package com.zaltatro.android.app.player.event.message;

import android.os.Bundle;

/**
 * A request of the player page with its data: 1 toggles the like of the song FAV_HASH whose like
 * state was FAV_STATE.
 */
public class PlayerMessage {
    public final short what;
    public Bundle data;

    public PlayerMessage(short what) {
        this.what = what;
    }
}
