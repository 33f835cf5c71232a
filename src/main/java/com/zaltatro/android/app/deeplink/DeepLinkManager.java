/*
 * Remembers which app opened which page. onDeepLink stores the package and page class, pages ask
 * shouldHandleBack on back, and handleBack clears both and returns to that app. isEnabled stays
 * true until handleBack runs.
 */
package com.zaltatro.android.app.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * A page that another app opened by a deep link: back from that page returns to the other app.
 */
public class DeepLinkManager {
    private static final DeepLinkManager INSTANCE = new DeepLinkManager();

    private String sourcePackage;
    private String pageClass;

    public static DeepLinkManager getInstance() {
        return INSTANCE;
    }

    /** Whether a deep link is being followed. */
    public static boolean isEnabled() {
        // A null or empty sourcePackage counts as no deep link.
        return !TextUtils.isEmpty(INSTANCE.sourcePackage);
    }

    /** The app sourcePackage opened the page of class pageClass. */
    public void onDeepLink(String sourcePackage, String pageClass) {
        this.sourcePackage = sourcePackage;
        this.pageClass = pageClass;
    }

    public boolean shouldHandleBack(AbsFrameworkFragment fragment) {
        // Matches the full class name, so only the exact page class opened by the link handles
        // back; a subclass doesn't.
        return fragment != null && fragment.getClass().getName().equals(pageClass);
    }

    /** Leaves the page and goes back to the app that opened it. */
    public void handleBack(Activity activity) {
        String target = sourcePackage;
        // Both fields are cleared before the activity is checked, so even a null activity ends the
        // deep link.
        sourcePackage = null;
        pageClass = null;
        if (activity == null) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(target);
        // Without a launch intent for the package, nothing is started, but the activity still
        // finishes.
        if (intent != null) {
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
