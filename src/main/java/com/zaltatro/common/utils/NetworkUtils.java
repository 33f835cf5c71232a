/*
 * Reports connectivity through DeviceUtils, giving false for a null context without calling it.
 */
package com.zaltatro.common.utils;

import android.content.Context;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        return context != null && DeviceUtils.isNetworkAvailable(context);
    }
}
