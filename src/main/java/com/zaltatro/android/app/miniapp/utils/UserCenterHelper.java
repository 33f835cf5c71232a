/*
 * Wraps one navigation call in showLoading and hideLoading. The finally block hides the loading
 * even when opening the page throws. callback must not be null.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.net.Uri;

import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * Opening a user's own page (the music app's web page of that user).
 */
public class UserCenterHelper {

    /** Shown while the user's page opens. */
    public interface LoadingCallback {
        void showLoading();

        void hideLoading();
    }

    public static void openUserCenter(int userId, String nickName, String picUrl, LoadingCallback callback) {
        callback.showLoading();
        try {
            // Only the picture address is encoded, and a null picture is sent as an empty value.
            NavigationMoreUtils.startWebPage(KGCommonApplication.getContext(), nickName,
                    NavigationMoreUtils.H5_HOST + "usercenter/index.html?uid=" + userId + "&pic=" + Uri.encode(picUrl == null ? "" : picUrl));
        } finally {
            callback.hideLoading();
        }
    }
}
