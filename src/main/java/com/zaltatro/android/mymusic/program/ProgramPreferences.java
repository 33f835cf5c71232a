/*
 * Stores the programme player's saved avatar mode as one int under saved_avatar_type in the
 * program_prefs file. A shared instance serves both the reads and the writes.
 */
package com.zaltatro.android.mymusic.program;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Settings of the programme (long-audio) player, kept on the device.
 */
public class ProgramPreferences {
    private static final ProgramPreferences instance = new ProgramPreferences();

    public static ProgramPreferences getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // The preferences are fetched from the application context on each call instead of being
        // held in a field.
        return KGCommonApplication.getContext().getSharedPreferences("program_prefs", Context.MODE_PRIVATE);
    }

    /** The player's avatar mode saved before a programme played, or -1 for none. */
    public int getSavedAvatarType() {
        return prefs().getInt("saved_avatar_type", -1);
    }

    public void setSavedAvatarType(int type) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // getSavedAvatarType right after sees the new value.
        prefs().edit().putInt("saved_avatar_type", type).apply();
    }
}
