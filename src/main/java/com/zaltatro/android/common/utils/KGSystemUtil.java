/*
 * Static helper that builds the intent for the login activity and starts it from any context.
 */
package com.zaltatro.android.common.utils;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;

/**
 * Opening the app's system pages from anywhere.
 */
public class KGSystemUtil {

    /**
     * Opens the login screen; newTask when context is not an activity. source names what asked for
     * the login.
     */
    public static void startLoginFragment(Context context, boolean newTask, String source) {
        Intent intent = new Intent(context, KgUserLoginAndRegActivity.class).putExtra("source", source);
        // Starting an activity from a non-activity context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK, so callers pass true there.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
