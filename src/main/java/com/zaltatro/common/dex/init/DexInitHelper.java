/*
 * Stores the dex outcome in a volatile static, so a later read on any thread sees the latest
 * write. It also logs the outcome with the package name.
 */
package com.zaltatro.common.dex.init;

import android.app.Application;
import android.util.Log;

/**
 * Runs once the dex files are loaded: records the outcome for the process.
 */
public class DexInitHelper {
    private static volatile boolean dexLoaded;

    public static void onDexLoaded(Application app, boolean loaded) {
        dexLoaded = loaded;
        Log.i("DexInitHelper", app.getPackageName() + " dex loaded: " + loaded);
    }
}
