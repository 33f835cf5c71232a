/*
 * Hands a login result back to the activity's caller. It marks the result OK with the given title
 * and a result_login flag of true.
 */
package com.zaltatro.common.web.login;

import android.app.Activity;
import android.content.Intent;

/**
 * Reports a login back to the embedded web page that opened the login screen.
 */
public class WebLoginHelper {
    private final Activity activity;

    public WebLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void onLoginSuccess(String title) {
        // Only sets the result; the caller receives it once the activity finishes.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("title", title).putExtra("result_login", true));
    }
}
