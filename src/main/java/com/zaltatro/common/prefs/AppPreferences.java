/*
 * Keeps one lazily created preferences store per process, named after the app package plus
 * "_preferences", and reads the offline-mode flag from it, which is false until something stores
 * it.
 */
package com.zaltatro.common.prefs;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.preferences.BasePreferences;

public class AppPreferences extends BasePreferences {

    private static AppPreferences instance;

    protected AppPreferences(String name) {
        super(name);
    }

    /**
     * Synchronized so that two threads making the first call cannot both create an instance.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            String name = KGCommonApplication.getContext().getPackageName() + "_preferences";
            instance = new AppPreferences(name);
        }
        return instance;
    }

    /**
     * 当前是否离线模式
     */
    public boolean isOfflineMode() {
        return getBoolean("OFFLINE_MODE", false);
    }

}
