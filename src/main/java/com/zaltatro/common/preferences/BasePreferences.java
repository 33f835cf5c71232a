package com.zaltatro.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * A named store of shared preferences.
 */
public class BasePreferences {
    private final SharedPreferences prefs;

    protected BasePreferences(String name) {
        prefs = KGCommonApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
