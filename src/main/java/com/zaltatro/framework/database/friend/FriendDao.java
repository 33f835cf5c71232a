/*
 * Stores friend lists in a database file of their own. The key is the owner and the friend's user
 * id, so the lists of several signed-in users sit side by side. db() builds the helper lazily and
 * builds it again when the application context object changes. values() turns a FriendInfo and its
 * owner into a row. insert adds one friend and keeps an existing row, update rewrites that row,
 * replaceAll swaps the owner's whole list in one transaction, and query reads it back in insertion
 * order.
 */
package com.zaltatro.framework.database.friend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Each signed-in user's friends, kept on the device.
 */
public class FriendDao {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    /**
     * Synchronized, so two threads can't each build a helper. The version is 1 and onUpgrade is
     * empty, so the table is made only with the file.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null || helperContext != KGCommonApplication.getContext()) {
            helperContext = KGCommonApplication.getContext();
            helper = new SQLiteOpenHelper(helperContext, "friend.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE friends (owner_id INTEGER, user_id INTEGER, user_name TEXT, nick_name TEXT,"
                            + " can_invite INTEGER, followed INTEGER, friend INTEGER, PRIMARY KEY (owner_id, user_id))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * The three booleans are stored as 1 or 0, and query turns only 1 back into true.
     */
    private static ContentValues values(FriendInfo friend, long ownerId) {
        ContentValues values = new ContentValues();
        values.put("owner_id", ownerId);
        values.put("user_id", friend.getUserId());
        values.put("user_name", friend.getUserName());
        values.put("nick_name", friend.getNickName());
        values.put("can_invite", friend.isCanInvite() ? 1 : 0);
        values.put("followed", friend.isFollowed() ? 1 : 0);
        values.put("friend", friend.isFriend() ? 1 : 0);
        return values;
    }

    /**
     * Keeps an existing row of that friend as it is.
     */
    public static void insert(FriendInfo friend, long ownerId) {
        // With CONFLICT_IGNORE, a row that already has this (owner_id, user_id) key is kept as it
        // is, and no error is raised.
        db().insertWithOnConflict("friends", null, values(friend, ownerId), SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void update(FriendInfo friend, long ownerId) {
        // Rewrites every column of the matching row, the key included. Nothing changes when that
        // friend isn't stored.
        db().update("friends", values(friend, ownerId), "owner_id = ? AND user_id = ?",
                new String[]{String.valueOf(ownerId), String.valueOf(friend.getUserId())});
    }

    /**
     * Replaces the owner's friends.
     */
    public static void replaceAll(List<FriendInfo> friends, long ownerId) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Delete and inserts share one transaction, so a failure leaves the old list in place.
            // An empty list clears the owner's friends.
            db.delete("friends", "owner_id = ?", new String[]{String.valueOf(ownerId)});
            for (FriendInfo friend : friends) {
                // A user id listed twice breaks the key. Plain insert returns -1 for that row, and
                // the other rows are still written.
                db.insert("friends", null, values(friend, ownerId));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static List<FriendInfo> query(long ownerId) {
        List<FriendInfo> friends = new ArrayList<>();
        try (Cursor c = db().query("friends", null, "owner_id = ?", new String[]{String.valueOf(ownerId)},
                null, null, "rowid")) {
            while (c.moveToNext()) {
                FriendInfo friend = new FriendInfo(c.getInt(c.getColumnIndexOrThrow("user_id")),
                        c.getString(c.getColumnIndexOrThrow("user_name")), c.getString(c.getColumnIndexOrThrow("nick_name")));
                friend.setCanInvite(c.getInt(c.getColumnIndexOrThrow("can_invite")) == 1);
                friend.setFollowed(c.getInt(c.getColumnIndexOrThrow("followed")) == 1);
                friend.setFriend(c.getInt(c.getColumnIndexOrThrow("friend")) == 1);
                friends.add(friend);
            }
        }
        return friends;
    }
}
