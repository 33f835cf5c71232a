/*
 * Opens the login screen from the fragment's activity through KGSystemUtil, passing false and the
 * from value along with that activity.
 */
package com.zaltatro.android.mymusic.login;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * The sign-in entries of the "mine" pages.
 */
public class LoginEntryHelper {

    /** Opens the login screen; from names the entry, for the login statistics. */
    public static void startLogin(AbsFrameworkFragment fragment, String title, String from, int type) {
        KGSystemUtil.startLoginFragment(fragment.getActivity(), false, from);
    }
}
