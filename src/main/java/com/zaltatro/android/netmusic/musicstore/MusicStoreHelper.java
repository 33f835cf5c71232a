/*
 * Checks whether store content can load: offline mode is checked first, then the network through
 * DeviceUtils.
 */
package com.zaltatro.android.netmusic.musicstore;

import android.content.Context;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.utils.DeviceUtils;

public class MusicStoreHelper {

    /**
     * Store content can be loaded: a network, and offline mode off. Otherwise the user is told.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Offline mode stops the check here and shows the offline tip; otherwise the result and
        // any notice come from checkNetwork.
        if (!EnvironmentUtils.isOnline()) {
            DeviceUtils.showOfflineModeTip(context);
            return false;
        }
        return DeviceUtils.checkNetwork(context);
    }
}
