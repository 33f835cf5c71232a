package com.zaltatro.ktv.android.common.user;

import android.content.Context;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.utils.LogUtils;

/**
 * Stand-in for the KTV module's user check: runs the action only for a signed-in user.
 */
public class KtvUserChecker {

    /**
     * @param needLogin whether the action needs a signed-in user
     */
    public static void checkAndRun(Context context, String from, Runnable action, boolean needLogin) {
        if (needLogin && !EnvironmentUtils.isLogin()) {
            LogUtils.d("KtvUserChecker", from + ": not signed in");
            return;
        }
        action.run();
    }
}
