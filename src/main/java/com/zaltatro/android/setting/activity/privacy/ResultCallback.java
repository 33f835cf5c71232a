/*
 * Adapter callback: implementers take a PrivacyResult, and the default method turns the inherited
 * UserInfo callback into one by copying the two privacy fields.
 */
package com.zaltatro.android.setting.activity.privacy;

import com.zaltatro.android.userCenter.data.UserInfo;
import com.zaltatro.android.userCenter.privacy.PrivacyResult;

/**
 * Receives the privacy values of the loaded user info. A failed load gives values out of range
 * (-1).
 */
interface ResultCallback extends PrivacyCallbacks.ResultCallback {
    void onResult(PrivacyResult result);

    @Override
    default void onResult(UserInfo info) {
        // Created fresh so a null info still reaches onResult, with both fields left at
        // PrivacyResult's defaults.
        PrivacyResult result = new PrivacyResult();
        if (info != null) {
            result.userInfoPrivacy = info.userInfoPrivacy;
            result.socialPrivacy = info.socialPrivacy;
        }
        onResult(result);
    }
}
