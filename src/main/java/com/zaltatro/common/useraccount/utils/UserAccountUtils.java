/*
 * Decides what account features pages show; each answer follows the sign-in state in
 * EnvironmentUtils.
 */
package com.zaltatro.common.useraccount.utils;

import com.zaltatro.common.environment.EnvironmentUtils;

/**
 * What the account shows on the pages.
 */
public class UserAccountUtils {

    /** The growth (level) icon shows for a signed-in account. */
    public static boolean isGrowthIconOpen() {
        return EnvironmentUtils.isLogin();
    }
}
