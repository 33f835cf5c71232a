/*
 * Encodes text as Base64 of its UTF-8 bytes, in a single line with no breaks. A null text gives an
 * empty result rather than an exception.
 */
package com.zaltatro.fanxing.core.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodings of the tokens that requests carry (mode 2: Base64 without line breaks).
 */
public class InviteContract {

    public static String encode(String text, int mode) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
