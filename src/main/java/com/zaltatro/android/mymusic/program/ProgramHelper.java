/*
 * Toggles a programme subscription in a per-user SharedPreferences file, with the album id as key
 * and the album name as value.
 */
package com.zaltatro.android.mymusic.program;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The user's programme (long-audio album) subscriptions, kept on the device.
 */
public class ProgramHelper {

    /** Flips the user's subscription to the programme: subscribed programmes are kept by id. */
    public static void updateSubscribeState(int albumId, long userId, String albumName) {
        // There is one file per user, for example program_subscribe_42, so accounts never share
        // subscriptions.
        SharedPreferences prefs = KGCommonApplication.getContext().getSharedPreferences("program_subscribe_" + userId, Context.MODE_PRIVATE);
        String key = String.valueOf(albumId);
        // A present key means subscribed, so it is removed; an absent key is added. Two calls in a
        // row therefore restore the starting state.
        if (prefs.contains(key)) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, albumName).apply();
        }
    }
}
