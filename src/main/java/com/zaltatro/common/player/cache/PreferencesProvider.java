/*
 * Opens a named private shared-preferences file for a context and wraps it in a PreferencesHelper,
 * giving null instead when no context is passed.
 */
package com.zaltatro.common.player.cache;

import android.content.Context;

import com.zaltatro.common.utils.PreferencesHelper;

public class PreferencesProvider {

    /**
     * The preferences file of that name.
     */
    public static PreferencesHelper obtain(Context context, String name) {
        return context == null ? null : new PreferencesHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
