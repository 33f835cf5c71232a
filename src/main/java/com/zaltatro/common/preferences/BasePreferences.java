/*
 * Gives subclasses read access to a private shared-preferences file whose name they pass to the
 * constructor.
 */
package com.zaltatro.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * A named store of shared preferences.
 */
public class BasePreferences {
    private final String name;

    protected BasePreferences(String name) {
        this.name = name;
    }

    /** The store of the running application. */
    private SharedPreferences prefs() {
        // The store is looked up through the application context on every read rather than held,
        // so no context is kept in a field.
        return KGCommonApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
