/*
 * Turns Base64 text into bytes, using Android's DEFAULT flags.
 */
package com.zaltatro.common.useraccount.utils;

import android.util.Base64;

/**
 * Text form of binary data (Base64).
 */
public class EncodeUtils {

    /**
     * Line breaks in the text are accepted; bad Base64 makes Android's decoder throw
     * IllegalArgumentException.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
