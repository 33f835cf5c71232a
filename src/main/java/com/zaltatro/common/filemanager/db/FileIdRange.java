/*
 * Reads the largest file id through the raw-query Uri, passing the SQL statement as the selection
 * argument.
 */
package com.zaltatro.common.filemanager.db;

import android.database.Cursor;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.filemanager.FileUris;

/**
 * The range of the file table's ids.
 */
public class FileIdRange {

    /** The largest file id, 0 when the table is empty or can't be read. */
    public static long getMaxFileId() {
        // try-with-resources closes the cursor on every path and skips a null one.
        try (Cursor cursor = KGCommonApplication.getContext().getContentResolver().query(FileUris.FILE_QUERY_URI,
                null, "select max(fileid) from file", null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            // Any failure of the provider or of the query turns into 0, the same as an empty
            // result.
            return 0;
        }
    }
}
