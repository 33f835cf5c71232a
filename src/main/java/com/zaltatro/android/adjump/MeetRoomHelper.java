/*
 * Builds the room address from the shared H5 host and opens it as a web page; a user who is not
 * signed in gets the login page with source "meet", and no room opens.
 */
package com.zaltatro.android.adjump;

import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.environment.EnvironmentUtils;

/**
 * The "meet" rooms (random voice matching): a signed-in user enters the room of the given type.
 */
public class MeetRoomHelper {

    public static void enterMeetRoom(AbsFrameworkFragment fragment, int type) {
        // Without an attached activity there is nothing to start pages from, so the call does
        // nothing.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        if (!EnvironmentUtils.isLogin()) {
            KGSystemUtil.startLoginFragment(fragment.getActivity(), false, "meet");
            return;
        }
        NavigationMoreUtils.startWebPage(fragment.getActivity(), "偶遇", NavigationMoreUtils.H5_HOST + "meet/room.html?type=" + type);
    }
}
