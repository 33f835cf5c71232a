/*
 * Shows toasts by posting them to a main-Looper handler, so callers on any thread can use it.
 * Empty messages are dropped before posting, and showNoRepeatLong skips a message equal to the
 * last one it showed.
 */
package com.zaltatro.common.app.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts from any thread on the main thread.
 */
public class ToastHelper {
    private final Application context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String lastNoRepeat;

    public ToastHelper(Application context) {
        this.context = context;
    }

    public void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }

    public void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /** Shows the message unless it is the one shown last by this method. */
    public void showNoRepeatLong(String msg) {
        // Only the last message of this method is kept, so A then A shows once, but A, B, A shows
        // A twice; a null message never shows anything.
        if (TextUtils.equals(msg, lastNoRepeat)) {
            return;
        }
        lastNoRepeat = msg;
        showLong(msg);
    }
}
