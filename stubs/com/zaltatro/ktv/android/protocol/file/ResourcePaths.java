package com.zaltatro.ktv.android.protocol.file;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the KTV module's resource folders: a named resource set lies under the app's
 * files folder, "ktvres/&lt;name&gt;/&lt;sub&gt;".
 */
public class ResourcePaths {

    public static File resolve(Context context, String name, String sub) {
        return new File(new File(new File(context.getFilesDir(), "ktvres"), name), sub);
    }
}
