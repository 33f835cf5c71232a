/*
 * Reads the sign-in state from EnvironmentUtils on every call and keeps no copy, so the result
 * follows sign-in and sign-out at once.
 */
package com.zaltatro.fanxing.base.global;

import com.zaltatro.common.environment.EnvironmentUtils;

/**
 * The signed-in user as the live and push modules read it.
 */
public class GlobalUser {

    /**
     * The signed-in user's id, 0 when nobody is signed in.
     */
    public static long getKugouId() {
        return EnvironmentUtils.isLogin() ? EnvironmentUtils.getUserId() : 0;
    }
}
