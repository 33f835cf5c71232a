/*
 * Returns the absolute path of the app's external files folder, passing on null when Android gives
 * none.
 */
package com.zaltatro.android.setting.storage;

import android.content.Context;

import java.io.File;

public class StoragePath {

    /**
     * The app's folder on the shared storage, or null when none is mounted.
     */
    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }
}
