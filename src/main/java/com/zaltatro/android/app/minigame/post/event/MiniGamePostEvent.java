/*
 * The JSON text is set once by the constructor and read through the public final field.
 */
package com.zaltatro.android.app.minigame.post.event;

/**
 * A mini-game post was published; the square pages show it. data is the post as JSON.
 */
public class MiniGamePostEvent {
    public final String data;

    public MiniGamePostEvent(String data) {
        this.data = data;
    }
}
