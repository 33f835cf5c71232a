/*
 * Static wrappers that post a PlayerEvent or PlayerMessage on the default EventBus, reaching every
 * subscriber registered for that type.
 */
package com.zaltatro.android.app.player.event;

import com.zaltatro.android.app.player.event.message.PlayerMessage;

import de.greenrobot.event.EventBus;

/**
 * Sends the player page's notices and requests over the event bus.
 */
public class PlayerEventSender {

    public static void send(PlayerEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void send(PlayerMessage message) {
        EventBus.getDefault().post(message);
    }
}
