package com.zaltatro.android.app.player.domain.func.event;

/**
 * Posted when the user asks for more of the long-audio story from the player page.
 */
public class InviteContract {
}
