/*
 * Its one callback receives a height in pixels and the orientation value from the Configuration.
 */
package com.zaltatro.android.app.player.comment.emoji;

/**
 * Hears the soft keyboard's height (0 when it closed) and the screen orientation.
 */
public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
