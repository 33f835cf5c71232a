/*
 * Logs connection messages at info level through LogUtils, under the caller's tag.
 */
package com.zaltatro.framework.service.util;

import com.zaltatro.common.utils.LogUtils;

/**
 * Log of the service connection.
 */
public class ServiceLogger {

    public static void log(String tag, String msg) {
        LogUtils.info(tag, msg);
    }
}
