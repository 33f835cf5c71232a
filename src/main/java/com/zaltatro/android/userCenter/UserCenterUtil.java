/*
 * Holds no user state of its own: reset only logs the call, so calling it any number of times
 * changes nothing else.
 */
package com.zaltatro.android.userCenter;

import com.zaltatro.common.utils.LogUtils;

/**
 * The user centre's state of the signed-in user.
 */
public class UserCenterUtil {

    /**
     * Forgets the signed-out user's state; the user centre loads everything afresh (see
     * UserInfoLoader), so there is nothing held to drop.
     */
    public static void reset() {
        LogUtils.log("UserCenterUtil", "reset");
    }
}
