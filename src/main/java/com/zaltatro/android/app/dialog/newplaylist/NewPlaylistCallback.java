/*
 * Subclasses implement only onCreated, which carries no playlist details.
 */
package com.zaltatro.android.app.dialog.newplaylist;

/**
 * Hears that a new playlist was created; called on the main thread.
 */
public abstract class NewPlaylistCallback {
    public abstract void onCreated();
}
