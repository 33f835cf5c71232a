/*
 * Only logs Tinker's state at info level and changes nothing.
 */
package com.zaltatro.android.support.patch;

import android.content.Context;
import android.util.Log;

import com.tencent.tinker.lib.tinker.Tinker;

/**
 * Logs whether this start runs with a Tinker patch.
 */
public class PatchStateChecker {

    public static void check(Context context) {
        // Returns early when Tinker was never installed, so Tinker.with is called only after
        // installation.
        if (!Tinker.isTinkerInstalled()) {
            Log.i("PatchStateChecker", "tinker not installed");
            return;
        }
        Tinker tinker = Tinker.with(context);
        Log.i("PatchStateChecker", "tinker enabled " + tinker.isTinkerEnabled() + ", patch loaded " + tinker.isTinkerLoaded());
    }
}
