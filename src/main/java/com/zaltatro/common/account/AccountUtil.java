/*
 * Reports whether a user is signed in by asking EnvironmentUtils, adding no logic of its own.
 */
package com.zaltatro.common.account;

import com.zaltatro.common.environment.EnvironmentUtils;

/**
 * The signed-in account, as statistics and pages check it.
 */
public class AccountUtil {

    public static boolean isLogin() {
        return EnvironmentUtils.isLogin();
    }
}
