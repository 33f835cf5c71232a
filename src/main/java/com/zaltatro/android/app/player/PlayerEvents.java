/*
 * Groups the event classes as static nested types; an ActionEvent carries one short code that
 * can't change.
 */
package com.zaltatro.android.app.player;

/**
 * Events of the player page that go over the event bus.
 */
public class PlayerEvents {

    /** An action of the player page: 22 entered long-audio mode, 23 left it. */
    public static class ActionEvent {
        public final short what;

        public ActionEvent(short what) {
            this.what = what;
        }
    }
}
