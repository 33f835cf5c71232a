/*
 * One shared accessor for two saved ints in the private preferences file "ai_read_settings";
 * VoiceConfig reads them once, when it is created.
 */
package com.zaltatro.android.aiRead.make;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The AI reader's saved choices: the voice person (an index) and the speed (its value, 50 normal).
 */
public class AIReadSettings {
    private static final AIReadSettings instance = new AIReadSettings();

    public static AIReadSettings getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Fetched on every call; getSharedPreferences returns the same cached object for a given
        // name, so this costs little.
        return KGCommonApplication.getContext().getSharedPreferences("ai_read_settings", Context.MODE_PRIVATE);
    }

    public int getPersonIndex() {
        return prefs().getInt("person_index", 0);
    }

    public void setPersonIndex(int index) {
        // apply writes to disk in the background, but the new value can be read at once.
        prefs().edit().putInt("person_index", index).apply();
    }

    public int getSpeed() {
        return prefs().getInt("speed", 50);
    }

    public void setSpeed(int speed) {
        prefs().edit().putInt("speed", speed).apply();
    }
}
