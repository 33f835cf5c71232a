/*
 * An immutable event that carries only the moment's id; the delete itself is a separate event.
 */
package com.zaltatro.android.app.minigame.achievement.event;

/**
 * A page asks the user to confirm deleting the moment (post) id.
 */
public class ConfirmDeleteMomentEvent {
    public final long id;

    public ConfirmDeleteMomentEvent(long id) {
        this.id = id;
    }
}
