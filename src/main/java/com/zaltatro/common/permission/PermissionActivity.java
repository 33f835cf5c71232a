/*
 * Lets callers without an activity reach the system dialogs. request and openSetting park the
 * waiting callback in a static field and start this activity as a new task; onCreate then asks for
 * the permissions or opens the settings page, depending on the extras. The matching result
 * callback takes the parked callback, clears it, finishes and then runs it.
 */
package com.zaltatro.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Invisible activity that asks the system for permissions (or opens the app's settings page)
 * and hands the answer back to the waiting request.
 */
public class PermissionActivity extends Activity {
    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_SETTING = "setting";
    private static final int CODE_REQUEST = 1;
    private static final int CODE_SETTING = 2;

    /**
     * One slot each: a later request overwrites an earlier one that is still waiting.
     */
    private static KGPermission.Request pendingRequest;
    private static Setting.Action pendingComeback;

    static void request(Context context, String[] permissions, KGPermission.Request request) {
        pendingRequest = request;
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start this activity.
        context.startActivity(new Intent(context, PermissionActivity.class)
                .putExtra(KEY_PERMISSIONS, permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static void openSetting(Context context, Setting.Action comeback) {
        pendingComeback = comeback;
        context.startActivity(new Intent(context, PermissionActivity.class)
                .putExtra(KEY_SETTING, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(KEY_SETTING, false)) {
            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)), CODE_SETTING);
        } else {
            requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), CODE_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        KGPermission.Request request = pendingRequest;
        // Cleared before finishing, so the request is delivered once; grantResults is ignored
        // because deliver checks each permission again itself.
        pendingRequest = null;
        finish();
        if (request != null) {
            request.deliver();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Setting.Action comeback = pendingComeback;
        pendingComeback = null;
        // The result code is ignored; returning from the settings page by any means runs the
        // comeback.
        finish();
        if (comeback != null) {
            comeback.onAction();
        }
    }
}
