/*
 * Opens the audiobook home as a web page.
 */
package com.zaltatro.android.audiobook.nav;

import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * Opening the audiobook pages.
 */
public class AudioBookNavigator {

    /** The audiobook home; fragment may be null. */
    public static void startBookIndex(DelegateFragment fragment) {
        // With a null fragment the application context is used instead of an activity.
        NavigationMoreUtils.startWebPage(fragment == null ? KGCommonApplication.getContext() : fragment.getActivity(),
                "有声书", NavigationMoreUtils.H5_HOST + "audiobook/index.html");
    }
}
