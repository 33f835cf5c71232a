/*
 * Two static helpers: createCommandIntent builds a bare intent carrying ACTION_FOREGROUND with no
 * extras, and send hands any intent to BroadcastHelper to broadcast.
 */
package com.zaltatro.framework.service;

import android.content.Intent;

import com.zaltatro.common.broadcast.BroadcastHelper;

/**
 * The command the app's parts get when the playback service has (re)posted its foreground
 * notification.
 */
public class CommandIntentAcceptor {
    public static final String ACTION_FOREGROUND = "com.zaltatro.android.action.playback_foreground";

    public static Intent createCommandIntent() {
        return new Intent(ACTION_FOREGROUND);
    }

    public static void send(Intent intent) {
        BroadcastHelper.sendBroadcast(intent);
    }
}
