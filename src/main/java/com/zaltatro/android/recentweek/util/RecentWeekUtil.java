/*
 * Gate checked before the recent week switch is used: sign-in first, then network, each failure
 * optionally shown as a toast.
 */
package com.zaltatro.android.recentweek.util;

import android.content.Context;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtil;

public class RecentWeekUtil {

    /**
     * The switch can be used by a signed-in user with a network; otherwise false, with a toast if
     * asked.
     */
    public static boolean checkEnabled(Context context, boolean showToast) {
        // Sign-in is checked before the network, so a signed-out user who is offline sees only the
        // sign-in toast, and one call shows at most one toast.
        if (!EnvironmentUtils.isLogin()) {
            if (showToast) {
                ToastUtil.show(context, "请先登录");
            }
            return false;
        }
        if (!NetworkUtils.isConnected(context)) {
            if (showToast) {
                ToastUtil.show(context, "网络不可用");
            }
            return false;
        }
        return true;
    }
}
