/*
 * Answers whether the network is available by asking NetworkUtils.
 */
package com.zaltatro.common.utils;

import android.content.Context;

public class NetCheckUtils {

    public static boolean isNetAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
