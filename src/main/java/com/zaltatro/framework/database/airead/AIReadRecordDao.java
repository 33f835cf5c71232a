/*
 * Stores the AI reader's records in a database file of their own, separate from the music
 * database, behind a lazily built SQLiteOpenHelper. Every method calls db(), which builds the
 * helper again when the application context object changes and returns a writable database. insert
 * writes the new row id back into the bean, updateTime moves one record's time, and queryAll reads
 * every record newest first.
 */
package com.zaltatro.framework.database.airead;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.framework.database.audiobook.AIReadRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI reader's recent reads, kept on the device.
 */
public class AIReadRecordDao {
    /**
     * The cached helper and the context it was built with. Both are read and written only inside
     * the class lock held by db().
     */
    private static SQLiteOpenHelper helper;
    private static Context context;

    /** The database of the running application. */
    private static synchronized SQLiteDatabase db() {
        // Compares the context by identity, so a different context object gets a new helper on the
        // same file name.
        if (helper == null || context != KGCommonApplication.getContext()) {
            context = KGCommonApplication.getContext();
            // Version 1 with an empty onUpgrade, so the table is created only when the file is
            // first made.
            helper = new SQLiteOpenHelper(context, "airead.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE airead_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT,"
                            + " title TEXT, time INTEGER, type INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Opens or creates the file on first use, and throws if it can't be opened.
        return helper.getWritableDatabase();
    }

    public static long insert(AIReadRecordBean bean) {
        ContentValues values = new ContentValues();
        values.put("url", bean.getUrl());
        values.put("title", bean.getTitle());
        values.put("time", bean.getTime());
        values.put("type", bean.getType());
        // A failed insert returns -1, and that value is still written into the bean as its id.
        long id = db().insert("airead_record", null, values);
        bean.setId(id);
        return id;
    }

    public static void updateTime(long id, long time) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        // An unknown id updates no row.
        db().update("airead_record", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /** The records, the latest read first. */
    public static List<AIReadRecordBean> queryAll() {
        List<AIReadRecordBean> list = new ArrayList<>();
        // Newest time first. Records with equal times put the later-inserted, higher _id first.
        try (Cursor cursor = db().query("airead_record", null, null, null, null, null, "time DESC, _id DESC")) {
            while (cursor.moveToNext()) {
                AIReadRecordBean bean = new AIReadRecordBean();
                // Columns are found by name because the query selects all of them.
                bean.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                bean.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                bean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                bean.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                bean.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                list.add(bean);
            }
        }
        return list;
    }
}
