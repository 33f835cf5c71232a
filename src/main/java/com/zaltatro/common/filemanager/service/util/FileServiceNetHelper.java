/*
 * Each onNetworkChanged call recomputes network availability from the application context and logs
 * it; the static flag is volatile, so other threads see the newest value.
 */
package com.zaltatro.common.filemanager.service.util;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

/**
 * Tells the file service (downloads and uploads) about network changes.
 */
public class FileServiceNetHelper {
    private static volatile boolean networkAvailable;

    public static void onNetworkChanged() {
        networkAvailable = DeviceUtils.isNetworkAvailable(KGCommonApplication.getContext());
        LogUtils.log("FileServiceNetHelper", "network available: " + networkAvailable);
    }
}
