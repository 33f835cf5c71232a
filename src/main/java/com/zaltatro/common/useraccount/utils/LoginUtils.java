/*
 * Builds the texts for login errors, falling back to a general message when the server gives none.
 */
package com.zaltatro.common.useraccount.utils;

import android.text.TextUtils;

/**
 * Texts shown for login errors.
 */
public class LoginUtils {

    /**
     * The server's message, or a general one with the error code when it sent none.
     */
    public static String buildErrorMessage(String errorCode, String errorMessage) {
        // With code "30" and an empty or null message, this gives "登录失败(30)".
        return TextUtils.isEmpty(errorMessage) ? "登录失败(" + errorCode + ")" : errorMessage;
    }

    /**
     * The message as it can be shown: trimmed, empty for none.
     */
    public static String getDisplayMessage(String message) {
        // Null becomes "", so callers can set the result on a view directly.
        return message == null ? "" : message.trim();
    }
}
