/*
 * Decides whether the phone-binding prompt applies from the sign-in state and the stored phone.
 */
package com.zaltatro.common.userinfo;

import android.text.TextUtils;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.userinfo.store.UserInfoManager;

/**
 * Whether the signed-in account still has to bind a phone number.
 */
public class PhoneBindUtils {

    public static boolean needBindPhone() {
        // UserInfoManager gives "" for a phone that was never saved, so that also counts as
        // unbound.
        return EnvironmentUtils.isLogin() && TextUtils.isEmpty(UserInfoManager.getInstance().getPhone());
    }
}
