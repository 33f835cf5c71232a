package com.zaltatro.ktv.android.common.user;

import com.zaltatro.common.environment.EnvironmentUtils;

/**
 * Stand-in for the KTV module's user helper: the module's user is the app's signed-in user.
 */
public class KtvUserHelper {

    public static long getUserId() {
        return EnvironmentUtils.getUserId();
    }
}
