package com.zaltatro.ktv.framework.common.prefs;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Stand-in for the KTV module's preferences: one shared-preferences file.
 */
public class KtvPrefs {

    public static int getInt(String key, int defValue) {
        return KGCommonApplication.getContext().getSharedPreferences("ktv_prefs", Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return KGCommonApplication.getContext().getSharedPreferences("ktv_prefs", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
