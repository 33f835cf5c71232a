/*
 * Content Uris on one authority: FILE_URI names the file table, and FILE_QUERY_URI is the path
 * whose selection argument runs as SQL, as FileIdRange uses it.
 */
package com.zaltatro.common.filemanager;

import android.net.Uri;

/**
 * Uris of the file module's database: its file table (changes are notified as
 * {@code file/<fileid>/<op>}), and raw queries (the selection is the SQL).
 */
public class FileUris {
    public static final String AUTHORITY = "com.zaltatro.android.pw.file";
    public static final Uri FILE_URI = Uri.parse("content://" + AUTHORITY + "/file");
    public static final Uri FILE_QUERY_URI = Uri.parse("content://" + AUTHORITY + "/query");
}
