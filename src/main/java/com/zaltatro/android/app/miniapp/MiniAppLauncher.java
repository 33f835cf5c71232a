/*
 * Builds a single address under H5_HOST and opens it through NavigationMoreUtils, titled by
 * isGame.
 */
package com.zaltatro.android.app.miniapp;

import android.net.Uri;

import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * Opens a mini app: its page at path (already encoded), served as a web page by the mini-app
 * platform.
 */
public class MiniAppLauncher {

    /**
     * @param isGame whether the mini app is a game
     * @param source where it was opened from
     */
    public static void launch(AbsFrameworkFragment fragment, boolean isGame, String appId, String path, int source) {
        // Only appId is encoded, and fragment must not be null. Example: appId "a b", path "%2Fx"
        // and source 3 give miniapp/a%20b/index.html?path=%2Fx&source=3.
        NavigationMoreUtils.startWebPage(fragment.getActivity(), isGame ? "小游戏" : "小程序", NavigationMoreUtils.H5_HOST
                + "miniapp/" + Uri.encode(appId) + "/index.html?path=" + path + "&source=" + source);
    }
}
