/*
 * Sends the user to this app's details page in system settings, falling back to the general
 * settings screen.
 */
package com.zaltatro.android.settings.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zaltatro.common.utils.LogUtils;

public class SystemSettingsHelper {

    /**
     * Opens the system settings page of this app, where its permissions are granted.
     */
    public static void open(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(e);
            // Reached when no activity handles the app details intent; the general settings screen
            // is opened in its place.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
