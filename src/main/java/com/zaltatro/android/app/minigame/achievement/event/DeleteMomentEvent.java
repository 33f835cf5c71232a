/*
 * An immutable event that carries only the id of the moment to delete.
 */
package com.zaltatro.android.app.minigame.achievement.event;

/**
 * The user confirmed deleting the moment (post) id; the pages that show it delete it.
 */
public class DeleteMomentEvent {
    public final long id;

    public DeleteMomentEvent(long id) {
        this.id = id;
    }
}
