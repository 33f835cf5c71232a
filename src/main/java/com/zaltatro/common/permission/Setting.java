/*
 * Fluent holder of a comeback action, handed to PermissionActivity, which opens the app's system
 * settings page and runs the action when that page returns.
 */
package com.zaltatro.common.permission;

import android.content.Context;

/**
 * Opens the app's page in the system settings; the comeback action runs when the user returns.
 */
public class Setting {
    private final Context context;
    private Action action;

    Setting(Context context) {
        this.context = context;
    }

    public Setting onComeback(Action action) {
        this.action = action;
        return this;
    }

    public void start() {
        // Without an onComeback call the action is null, and PermissionActivity runs nothing on
        // return.
        PermissionActivity.openSetting(context, action);
    }

    public interface Action {
        void onAction();
    }
}
