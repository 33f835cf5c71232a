/*
 * Shows toasts from any thread. Every public entry point funnels into the private show with a
 * duration, and that method drops null contexts and empty messages. It then posts the toast to a
 * handler on the main looper.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts from any thread; they show on the main thread.
 */
public class ToastUtil {
    /**
     * Created when the class loads and bound to the main looper, so each posted toast runs on the
     * main thread whichever thread called show.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * The text is resolved on the caller's thread before the null check, so context must be
     * non-null here.
     */
    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    /** A toast that tells of a success (true) or a failure. */
    public static void show(Context context, boolean success, String msg) {
        show(context, msg);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        // Null and empty messages both end here silently; a message of only spaces is not empty
        // and is still shown.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, duration).show();
            }
        });
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showError(Context context, String msg) {
        show(context, msg);
    }

    public static void showSuccessToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showWarningToast(Context context, int resId) {
        show(context, resId);
    }
}
