/*
 * Content provider over a SQLite database that DbOpenHelper builds on first use. UriMatcher maps
 * each uri to its table, and query, insert, update and delete run directly against that table.
 * Writes that change rows then call notifyChange, so observers registered on msgListUri with
 * descendants see every message change and can reload just the row whose id ends the uri.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Owns the chat message store: the msglist table and the user info table. A change to a message
 * is announced under the message uri with the msg_id appended, or -1 when several rows may have
 * changed, so that observers reload.
 */
public class UikitMsgProvider extends ContentProvider {
    public static final String AUTHORITY = "com.zaltatro.android.pw.provider.uikitmsg";
    public static final Uri msgListUri = Uri.parse("content://" + AUTHORITY + "/msglist");
    public static final Uri msgListStateUri = Uri.parse("content://" + AUTHORITY + "/msglist_state");
    public static final Uri userInfoUri = Uri.parse("content://" + AUTHORITY + "/userinfo");

    private static final String TABLE_MSG = "msglist";
    private static final String TABLE_USER = "uikit_userinfo";
    private static final int MSG_LIST = 1;
    private static final int USER_INFO = 2;
    /**
     * Only the msglist and userinfo paths are registered; table throws IllegalArgumentException
     * for any uri that matches neither.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "msglist", MSG_LIST);
        MATCHER.addURI(AUTHORITY, "userinfo", USER_INFO);
    }

    private DbOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Creating the helper does not open the database; the first getReadableDatabase or
        // getWritableDatabase call creates the file and runs DbOpenHelper.onCreate.
        helper = new DbOpenHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case MSG_LIST:
                return TABLE_MSG;
            case USER_INFO:
                return TABLE_USER;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    /**
     * Not strict: the conversation queries close the WHERE clause themselves to add a GROUP BY.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        return builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = helper.getWritableDatabase().insert(table(uri), null, values);
        // A negative row id means the insert failed, so null is returned and no observer is told.
        if (rowId < 0) {
            return null;
        }
        // Inserting a row with msg_id 42 into msgListUri notifies msgListUri with /42 appended; a
        // row without msg_id gives a uri ending in -1.
        long msgId = values.containsKey("msg_id") ? values.getAsLong("msg_id") : -1;
        notifyChange(uri, msgId);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        if (count > 0) {
            // Deleted rows are not known by id, so delete always announces -1, and only when at
            // least one row was removed.
            notifyChange(uri, -1);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        if (count > 0) {
            long msgId = -1;
            if (values.containsKey("msg_id")) {
                msgId = values.getAsLong("msg_id");
            } else if (count == 1 && "msg_id=?".equals(selection)) {
                msgId = Long.parseLong(selectionArgs[0]);
            }
            notifyChange(uri, msgId);
        }
        return count;
    }

    private void notifyChange(Uri uri, long msgId) {
        // withAppendedId puts msgId as the last path segment, so -1 yields a uri ending in /-1
        // rather than the bare table uri.
        getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, msgId), null);
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context) {
            super(context, "uikitmsg.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Message columns default to unread (0), sent (1) and not deleted (0), so a row
            // inserted without states counts as a finished, unread message.
            db.execSQL("CREATE TABLE " + TABLE_MSG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_tag TEXT,"
                    + " msg_id INTEGER, addtime INTEGER, group_uid INTEGER, his_uid INTEGER, my_uid INTEGER,"
                    + " owner INTEGER, message TEXT, type INTEGER, state_read INTEGER DEFAULT 0,"
                    + " state_send INTEGER DEFAULT 1, state_delete INTEGER DEFAULT 0, err_message TEXT)");
            // The index on msg_id serves the per-message lookups and updates that select by
            // msg_id=?.
            db.execSQL("CREATE INDEX msglist_msg_id ON " + TABLE_MSG + " (msg_id)");
            db.execSQL("CREATE TABLE " + TABLE_USER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER,"
                    + " msg_tag TEXT, user_name TEXT, user_avatar TEXT, user_sex INTEGER DEFAULT 0,"
                    + " user_age INTEGER DEFAULT 0, user_extra TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
