package com.zaltatro.common.utils;

/**
 * Facts about the device and the build.
 */
public class DeviceUtils {

    public static boolean isDebugVersion() {
        return LogUtils.isDebug();
    }
}
