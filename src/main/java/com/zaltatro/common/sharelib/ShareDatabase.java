/*
 * Stores the share library in an SQLite file with two tables: share_file, keyed by path, and
 * share_hash_count, keyed by hash. One instance serves the process and is rebuilt if the
 * application context changes. Every write catches its exception and returns -1. Queries return
 * null on failure and an empty list when nothing matches, so callers must tell those two cases
 * apart.
 */
package com.zaltatro.common.sharelib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The share library's database: the hashed files, and how often the network holds each hash.
 * A failed write answers -1.
 */
public class ShareDatabase extends SQLiteOpenHelper {
    private static volatile ShareDatabase instance;

    private final Context context;

    private ShareDatabase(Context context) {
        super(context, "share_library.db", null, 1);
        this.context = context;
    }

    public static ShareDatabase getInstance() {
        // The application context is used so the helper never holds an activity. It is also the
        // value compared to decide whether to rebuild.
        Context appContext = KGCommonApplication.getContext().getApplicationContext();
        if (instance == null || instance.context != appContext) {
            synchronized (ShareDatabase.class) {
                if (instance == null || instance.context != appContext) {
                    instance = new ShareDatabase(appContext);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is the primary key, so a replacing insert for a path already stored overwrites that
        // whole row. fileid and classid default to 0.
        db.execSQL("CREATE TABLE share_file (path TEXT PRIMARY KEY, root TEXT, size INTEGER, hash TEXT, modified INTEGER, fileid INTEGER DEFAULT 0, classid INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE share_hash_count (hash TEXT PRIMARY KEY, count INTEGER, device TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long deleteByDir(String dir) {
        try {
            // Matches rows whose root equals dir or whose path begins with it. For dir
            // "/sdcard/Music", the prefix is compared over its 13 characters. Returns the number
            // of rows deleted.
            return getWritableDatabase().delete("share_file", "root = ? OR substr(path, 1, ?) = ?",
                    new String[]{dir, String.valueOf(dir.length()), dir});
        } catch (Exception e) {
            LogUtils.error(e);
            return -1;
        }
    }

    public long saveHashCounts(String[] hashes, int[] counts, String device) {
        SQLiteDatabase db;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            LogUtils.error(e);
            return -1;
        }
        long saved = 0;
        db.beginTransaction();
        try {
            // Pairs hashes and counts by index up to the shorter array, so three hashes and two
            // counts store two rows.
            for (int i = 0; i < hashes.length && i < counts.length; i++) {
                ContentValues values = new ContentValues();
                // Hashes are lowercased, so the same hash in either case lands on one row of the
                // hash-keyed table.
                values.put("hash", hashes[i].toLowerCase());
                values.put("count", counts[i]);
                values.put("device", device);
                values.put("time", System.currentTimeMillis());
                // A replacing insert returns the new row id, which is positive on success, so each
                // stored pair counts once.
                if (db.insertWithOnConflict("share_hash_count", null, values, SQLiteDatabase.CONFLICT_REPLACE) > 0) {
                    saved++;
                }
            }
            // Only a loop that finishes marks the transaction successful. Any exception leaves it
            // unmarked, so endTransaction rolls every row back and -1 is returned.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.error(e);
            saved = -1;
        } finally {
            db.endTransaction();
        }
        return saved;
    }

    public List<FileRecord> queryByPath(String path) {
        return query("path = ?", path);
    }

    /** Files under root last modified at or before time. */
    public List<FileRecord> queryOlderThan(String root, long time) {
        // Matches by path prefix, not by the root column, so files stored under another root still
        // match when their path begins with root.
        return query("substr(path, 1, ?) = ? AND modified <= ?", String.valueOf(root.length()), root, String.valueOf(time));
    }

    public List<FileRecord> queryAll() {
        return query(null);
    }

    public FileRecord getRecord(String path) {
        List<FileRecord> records = queryByPath(path);
        // A failed query (null) and no match both give null.
        return records == null || records.isEmpty() ? null : records.get(0);
    }

    public String getPathById(long fileId) {
        // Rows made by insertFile all carry fileId 0, so looking up 0 returns whichever such row
        // the query yields first.
        List<FileRecord> records = query("fileid = ?", String.valueOf(fileId));
        return records == null || records.isEmpty() ? null : records.get(0).path;
    }

    public int countRecords() {
        try {
            // A failure returns 0, the same as an empty table.
            return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "share_file");
        } catch (Exception e) {
            LogUtils.error(e);
            return 0;
        }
    }

    public long deleteRecords(List<String> paths) {
        long deleted = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The deletes run outside a transaction, so a failure partway returns -1 while the
            // rows already deleted stay deleted.
            for (String path : paths) {
                deleted += db.delete("share_file", "path = ?", new String[]{path});
            }
        } catch (Exception e) {
            LogUtils.error(e);
            return -1;
        }
        return deleted;
    }

    public long insertFile(String path, String root, long size, String hash, long modified) {
        // A file stored this way has fileId 0 and classId 0.
        return insertFileWithId(path, root, size, 0, hash, modified, 0);
    }

    public long insertFileWithId(String path, String root, long size, long fileId, String hash, long modified, int classId) {
        try {
            return getWritableDatabase().insertWithOnConflict("share_file", null,
                    values(path, root, size, fileId, hash, modified, classId), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LogUtils.error(e);
            return -1;
        }
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has that fileId. The path column
     * may change too, moving the row to a new primary key; if another row already has that path,
     * the update fails and -1 is returned.
     */
    public long updateFileById(long fileId, String path, String root, long size, String hash, long modified, int classId) {
        try {
            return getWritableDatabase().update("share_file", values(path, root, size, fileId, hash, modified, classId),
                    "fileid = ?", new String[]{String.valueOf(fileId)});
        } catch (Exception e) {
            LogUtils.error(e);
            return -1;
        }
    }

    private static ContentValues values(String path, String root, long size, long fileId, String hash, long modified, int classId) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("root", root);
        values.put("size", size);
        values.put("fileid", fileId);
        values.put("hash", hash);
        values.put("modified", modified);
        values.put("classid", classId);
        return values;
    }

    private List<FileRecord> query(String selection, String... args) {
        List<FileRecord> records = new ArrayList<>();
        // try-with-resources closes the cursor on success and on failure.
        try (Cursor cursor = getReadableDatabase().query("share_file", null, selection,
                selection == null ? null : args, null, null, null)) {
            while (cursor.moveToNext()) {
                FileRecord record = new FileRecord();
                record.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                record.root = cursor.getString(cursor.getColumnIndexOrThrow("root"));
                record.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
                record.modified = cursor.getLong(cursor.getColumnIndexOrThrow("modified"));
                record.hash = cursor.getString(cursor.getColumnIndexOrThrow("hash"));
                record.fileId = cursor.getLong(cursor.getColumnIndexOrThrow("fileid"));
                records.add(record);
            }
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
        return records;
    }
}
