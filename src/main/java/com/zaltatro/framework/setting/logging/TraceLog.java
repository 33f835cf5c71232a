/*
 * Logs a feature's trace lines at info level, with whitespace trimmed from the tag; a null tag
 * throws.
 */
package com.zaltatro.framework.setting.logging;

import com.zaltatro.common.utils.LogUtils;

/**
 * Trace lines of a feature, under the feature's tag.
 */
public class TraceLog {

    public static void log(String tag, String msg) {
        LogUtils.info(tag.trim(), msg);
    }
}
