package com.zaltatro.android.app.player.shortvideo.event;

/**
 * A button of the player's bottom bar was clicked while a short video plays.
 */
public class BottomFuncClickEvent {
}
