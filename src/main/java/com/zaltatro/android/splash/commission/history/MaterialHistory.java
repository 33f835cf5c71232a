/*
 * A single process-wide instance that stores one material per user id, as JSON, in the
 * commission_history preferences file. A later save for the same user replaces the earlier one.
 */
package com.zaltatro.android.splash.commission.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * The startup material each user saved for later, in shared preferences.
 */
public class MaterialHistory {
    private static final MaterialHistory instance = new MaterialHistory();

    public static MaterialHistory getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return KGCommonApplication.getContext().getSharedPreferences("commission_history", Context.MODE_PRIVATE);
    }

    /**
     * False when there is nothing to save.
     */
    public boolean saveMaterial(long userId, MaterialEntity material) {
        if (material == null || material.path == null) {
            return false;
        }
        // commit writes synchronously and returns whether the write succeeded, which becomes this
        // method's result.
        return prefs().edit().putString(String.valueOf(userId), new Gson().toJson(material)).commit();
    }

    public MaterialEntity getMaterial(long userId) {
        String json = prefs().getString(String.valueOf(userId), null);
        // Null when this user has saved nothing.
        return json == null ? null : new Gson().fromJson(json, MaterialEntity.class);
    }
}
