/*
 * Wraps NavigationUtils.startSearchFragment, calling it with null and "H5" so callers need not
 * pass those.
 */
package com.zaltatro.android.app;

import android.content.Context;

/**
 * Opening pages that several screens share.
 */
public class MiscNavigator {

    public static void startSearch(Context context) {
        NavigationUtils.startSearchFragment(null, "H5");
    }
}
