/*
 * Both methods open SetOrBindPhoneActivity only when the activity is non-null and PhoneBindUtils
 * reports that a phone is needed. They differ only in the origin string they pass along, and force
 * goes through unchanged.
 */
package com.zaltatro.common.useraccount;

import android.app.Activity;

import com.zaltatro.common.userinfo.PhoneBindUtils;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;

/**
 * Where the app sends the user after a login: to the phone binding page when the account has no
 * phone number.
 */
public class AccountNavigator {

    public static void checkBindPhone(Activity activity, boolean force) {
        if (activity != null && PhoneBindUtils.needBindPhone()) {
            SetOrBindPhoneActivity.start(activity, force, "is_from_login");
        }
    }

    public static void guideBindPhone(Activity activity, boolean force) {
        if (activity != null && PhoneBindUtils.needBindPhone()) {
            SetOrBindPhoneActivity.start(activity, force, "is_from_guide");
        }
    }
}
