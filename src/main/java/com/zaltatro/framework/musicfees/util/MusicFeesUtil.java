/*
 * Decides whether a download is fee-free: null, empty or exactly "0" is free, while "00" or " 0"
 * counts as a fee.
 */
package com.zaltatro.framework.musicfees.util;

import android.text.TextUtils;

/**
 * Fee rules on the fee parameter that the server gives a download.
 */
public class MusicFeesUtil {

    /** True when the parameter asks for no fee: none, or "0". */
    public static boolean check(String feeParam) {
        return TextUtils.isEmpty(feeParam) || "0".equals(feeParam);
    }
}
