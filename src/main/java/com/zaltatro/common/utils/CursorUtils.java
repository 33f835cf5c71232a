/*
 * Closes cursors without the caller handling null or errors.
 */
package com.zaltatro.common.utils;

import android.database.Cursor;

public class CursorUtils {

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                // Any failure while closing is swallowed.
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
