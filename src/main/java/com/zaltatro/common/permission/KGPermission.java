/*
 * Fluent permission requests: with binds a context, and runtime starts either a Request or a
 * Setting. Request.start either answers at once or goes through the optional rationale to
 * PermissionActivity, which calls deliver back once the system dialog closes. deliver always reads
 * the current grants again instead of using the dialog's results, so both callbacks see what the
 * system holds at that moment.
 */
package com.zaltatro.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entry of the app's runtime-permission requests:
 * {@code KGPermission.with(context).runtime().permission(...).onGranted(...).onDenied(...).start()}.
 * The system dialog is asked for by {@link PermissionActivity}.
 */
public class KGPermission {
    private final Context context;

    private KGPermission(Context context) {
        this.context = context;
    }

    public static KGPermission with(Context context) {
        return new KGPermission(context);
    }

    /**
     * True for an empty list; otherwise false as soon as one permission is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public Runtime runtime() {
        return new Runtime();
    }

    /**
     * The inner classes share the outer context, so requests and the settings page use the context
     * given to with.
     */
    public class Runtime {

        public Request permission(String... permissions) {
            return new Request(permissions);
        }

        public Setting setting() {
            return new Setting(context);
        }
    }

    public class Request {
        private final String[] permissions;
        private KGCommonRational rationale;
        /**
         * Either callback may be left null; deliver then reports nothing for that outcome.
         */
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        public Request rationale(KGCommonRational rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        /**
         * Answers at once when every permission is held; otherwise shows the rationale (if any)
         * and then the system dialog.
         */
        public void start() {
            if (hasPermissions(context, permissions)) {
                deliver();
                return;
            }
            if (rationale != null) {
                rationale.show(new Runnable() {
                    @Override
                    public void run() {
                        PermissionActivity.request(context, permissions, Request.this);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Declining the rationale delivers without asking the system, so denied
                        // normally receives the permissions not yet held.
                        deliver();
                    }
                });
            } else {
                PermissionActivity.request(context, permissions, this);
            }
        }

        /** Reports the permissions as the system now holds them: all granted, or the denied ones. */
        void deliver() {
            List<String> deniedList = new ArrayList<>();
            for (String permission : permissions) {
                // Checked one by one, so denied receives exactly the missing ones: asking for
                // STORAGE with only read granted reports just WRITE_EXTERNAL_STORAGE.
                if (!hasPermissions(context, permission)) {
                    deniedList.add(permission);
                }
            }
            if (deniedList.isEmpty()) {
                if (granted != null) {
                    // granted receives all requested names, as a fixed-size list view of the
                    // request's array.
                    granted.onAction(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.onAction(deniedList);
            }
        }
    }
}
