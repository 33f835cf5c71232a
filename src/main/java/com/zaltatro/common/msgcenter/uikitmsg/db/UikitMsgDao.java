/*
 * Stores and reads chat messages and peer profiles through the app's content provider, using a
 * message-list uri and a user-info uri. Writers build ContentValues and call insert or update
 * directly. Readers run a query, turn each cursor row into a UikitMsgEntity through readMessages
 * or buildUiMessages, and close the cursor in a finally block. Column positions are looked up
 * through a static per-uri cache shared by both row readers. Most queries are scoped to the
 * current user through EnvironmentUtils.getUserId().
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.utils.MsgUiUtils;
import com.zaltatro.common.utils.CursorUtils;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UikitMsgDao {
    // Column indexes per content uri, resolved once per column name
    private static HashMap<Uri, HashMap<String, Integer>> columnIndexCache;

    /**
     * Fetches the resolver from the application context on each call rather than keeping one.
     */
    private static ContentResolver getResolver() {
        return KGCommonApplication.getContext().getContentResolver();
    }

    /**
     * Writes one message row under the given tag; err_message is not set here and is only written
     * later by markSendFailed.
     */
    static void insert2(String tag, UikitMsgEntity msgEntity) {
        ContentValues contentValues = new ContentValues(16);
        contentValues.put("msg_tag", tag);
        contentValues.put("msg_id", Long.valueOf(msgEntity.getMsgid()));
        contentValues.put("addtime", Long.valueOf(msgEntity.getAddtime()));
        contentValues.put("group_uid", Long.valueOf(msgEntity.getGroupuid()));
        contentValues.put("his_uid", Long.valueOf(msgEntity.getHisuid()));
        contentValues.put("my_uid", Long.valueOf(msgEntity.getMyuid()));
        contentValues.put("owner", Integer.valueOf(msgEntity.getOwner()));
        contentValues.put("message", msgEntity.getMessage());
        contentValues.put("type", Integer.valueOf(msgEntity.getMsgtype()));
        contentValues.put("state_read", Integer.valueOf(msgEntity.getReadState()));
        contentValues.put("state_send", Integer.valueOf(msgEntity.getSendState()));
        contentValues.put("state_delete", Boolean.valueOf(msgEntity.isDelete()));
        getResolver().insert(UikitMsgProvider.msgListUri, contentValues);
    }

    /**
     * Returns null only if the query itself throws; a null cursor or no matching rows gives an
     * empty list from readMessages.
     */
    static ArrayList<UikitMsgEntity> queryByMsgId(long msgid) {
        ArrayList<UikitMsgEntity> arrayList = null;
        Cursor cursor = null;
        try {
            cursor = getResolver().query(UikitMsgProvider.msgListUri, null, "msg_id = " + msgid, null, null);
            arrayList = readMessages(UikitMsgProvider.msgListUri, cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return arrayList;
    }

    /**
     * Returns the newest row of each conversation the current user has, newest conversation first.
     */
    public static ArrayList<UikitMsgEntity> queryLatestConversations() {
        ArrayList<UikitMsgEntity> arrayList = null;
        Cursor cursor = null;
        try {
            // The selection closes the provider's WHERE clause early to append a subquery and a GROUP BY
            cursor = getResolver().query(UikitMsgProvider.msgListUri, null, "0=0) and msglist" + "." + "addtime" + " in ( select max( m2.addtime )  from msglist m2 where m2.his_uid = msglist.his_uid and m2.my_uid = msglist.my_uid ) and msglist.my_uid = " + EnvironmentUtils.getUserId() + " group by (msglist.his_uid", null, "msglist.addtime desc ");
            arrayList = readMessages(UikitMsgProvider.msgListUri, cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return arrayList;
    }

    /**
     * Same as queryLatestConversations, but the newest row is taken per peer within one tag and
     * only rows of that tag are returned.
     */
    static ArrayList<UikitMsgEntity> queryLatestByTag(String tag) {
        ArrayList<UikitMsgEntity> arrayList = null;
        Cursor cursor = null;
        try {
            // The selection closes the provider's WHERE clause early to append a subquery and a GROUP BY
            cursor = getResolver().query(UikitMsgProvider.msgListUri, null, "0=0) and msglist" + "." + "addtime" + " in ( select max( m2.addtime )  from msglist m2 where m2.his_uid = msglist.his_uid and m2.my_uid = msglist.my_uid and m2.msg_tag = msglist.msg_tag ) and msglist.my_uid = " + EnvironmentUtils.getUserId() + " and msglist.msg_tag = ? group by (msglist.his_uid", new String[]{String.valueOf(tag)}, "msglist.addtime desc ");
            arrayList = readMessages(UikitMsgProvider.msgListUri, cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return arrayList;
    }

    /**
     * Returns the one-to-one thread between myuid and hisuid in time order, wrapped for display;
     * it never returns null.
     */
    static List<UikitMsgUIEntity> queryUiMessagesByHisUid(List<String> tags, long myuid, long hisuid) {
        List<UikitMsgUIEntity> list = null;
        Cursor cursor = null;
        try {
            String selection = "";
            List<String> selectionArgs = new ArrayList<>();
            // With tags ["a", "b"] the loop builds "msg_tag = ? OR msg_tag = ?" and adds both tags
            // as arguments; with null or empty tags the selection stays empty and only the uid
            // filter applies.
            if (tags != null) {
                selection = "";
                for (String tag : tags) {
                    if (selection.length() > 0) {
                        selection = selection + " OR ";
                    }
                    selection = selection + "msg_tag = ?";
                    selectionArgs.add(String.valueOf(tag));
                }
            }
            if (selection.length() > 0) {
                // Parentheses keep the OR group from binding looser than the AND clauses that
                // follow.
                selection = String.format("(%s) AND ", new Object[]{selection});
            }
            // The uid arguments are added after the tag arguments because their placeholders come
            // last in the final selection string.
            selectionArgs.add(String.valueOf(myuid));
            selectionArgs.add(String.valueOf(hisuid));
            cursor = getResolver().query(UikitMsgProvider.msgListUri, null, selection + "my_uid = ? AND his_uid = ?", selectionArgs.toArray(new String[0]), "addtime ASC");
            // The peer's profile is looked up under the first tag only; with null or empty tags,
            // tags.get(0) throws, the catch absorbs it, and an empty list is returned.
            list = buildUiMessages(UikitMsgProvider.msgListUri, cursor, queryUserInfo(tags.get(0), hisuid), tags);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return list != null ? list : new ArrayList();
    }

    /**
     * Passes no peer profile, so buildUiMessages builds one from each row's own message.
     */
    static List<UikitMsgUIEntity> queryUiMessagesByGroupUid(List<String> tags, long myuid, long groupuid) {
        List<UikitMsgUIEntity> list = null;
        Cursor cursor = null;
        try {
            String selection = "";
            List<String> selectionArgs = new ArrayList<>();
            if (tags != null) {
                selection = "";
                for (String tag : tags) {
                    if (selection.length() > 0) {
                        selection = selection + " OR ";
                    }
                    selection = selection + "msg_tag = ?";
                    selectionArgs.add(String.valueOf(tag));
                }
            }
            if (selection.length() > 0) {
                selection = String.format("(%s) AND ", new Object[]{selection});
            }
            selectionArgs.add(String.valueOf(myuid));
            selectionArgs.add(String.valueOf(groupuid));
            // Same selection-building steps as queryUiMessagesByHisUid, filtering on group_uid
            // instead of his_uid.
            cursor = getResolver().query(UikitMsgProvider.msgListUri, null, selection + "my_uid = ? AND group_uid = ?", selectionArgs.toArray(new String[0]), "addtime ASC");
            list = buildUiMessages(UikitMsgProvider.msgListUri, cursor, null, tags);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return list != null ? list : new ArrayList();
    }

    /**
     * Returns -1 when the uri, cursor or key is missing; otherwise it returns the cached index for
     * that uri and column, or resolves and caches it on first use.
     */
    private static int getColumnIndex(Uri uri, Cursor cursor, String key) throws IllegalArgumentException {
        if (uri == null || cursor == null || TextUtils.isEmpty(key)) {
            return -1;
        }
        if (columnIndexCache == null) {
            columnIndexCache = new HashMap<>();
        }
        HashMap<String, Integer> cache = columnIndexCache.get(uri);
        if (cache == null) {
            cache = new HashMap<>();
            columnIndexCache.put(uri, cache);
        }
        Integer num = cache.get(key);
        if (num != null) {
            return num.intValue();
        }
        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column, and in that
        // case nothing is cached.
        num = Integer.valueOf(cursor.getColumnIndexOrThrow(key));
        cache.put(key, num);
        return num.intValue();
    }

    /**
     * Reads every row into a UikitMsgEntity and closes the cursor it was given, so callers must
     * not reuse it afterwards.
     */
    private static ArrayList<UikitMsgEntity> readMessages(Uri uri, Cursor cursor) {
        ArrayList<UikitMsgEntity> list = new ArrayList();
        if (cursor != null) {
            try {
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UikitMsgEntity msg = new UikitMsgEntity();
                    msg.setTag(cursor.getString(getColumnIndex(uri, cursor, "msg_tag")));
                    msg.setMsgid(cursor.getLong(getColumnIndex(uri, cursor, "msg_id")));
                    msg.setAddtime(cursor.getLong(getColumnIndex(uri, cursor, "addtime")));
                    msg.setGroupuid(cursor.getInt(getColumnIndex(uri, cursor, "group_uid")));
                    msg.setHisuid(cursor.getInt(getColumnIndex(uri, cursor, "his_uid")));
                    msg.setMyuid(cursor.getInt(getColumnIndex(uri, cursor, "my_uid")));
                    msg.setOwner(cursor.getInt(getColumnIndex(uri, cursor, "owner")));
                    msg.setSendState(cursor.getInt(getColumnIndex(uri, cursor, "state_send")));
                    msg.setReadState(cursor.getInt(getColumnIndex(uri, cursor, "state_read")));
                    msg.setMessage(cursor.getString(getColumnIndex(uri, cursor, "message")));
                    msg.setErrMessage(cursor.getString(getColumnIndex(uri, cursor, "err_message")));
                    msg.setMsgtype(cursor.getInt(getColumnIndex(uri, cursor, "type")));
                    list.add(msg);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                // A failure on one row stops the loop, but the rows already added stay in the
                // returned list.
                LogUtils.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Turns each row into a display item paired with a profile, using the current user's profile
     * for rows with owner 1 and the peer's profile for the others.
     */
    private static ArrayList<UikitMsgUIEntity> buildUiMessages(Uri uri, Cursor cursor, UserEntity hisEntity, List<String> tags) {
        ArrayList<UikitMsgUIEntity> arrayList = new ArrayList();
        try {
            // The current user's profile is read under the first tag; it may be null when no
            // profile row exists, and that null is then attached to owner-1 rows.
            UserEntity myEntity = queryUserInfo(tags.get(0), EnvironmentUtils.getUserId());
            UserEntity peerEntity = hisEntity;
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UikitMsgEntity msg = new UikitMsgEntity();
                    msg.setTag(cursor.getString(getColumnIndex(uri, cursor, "msg_tag")));
                    msg.setMsgid(cursor.getLong(getColumnIndex(uri, cursor, "msg_id")));
                    msg.setAddtime(cursor.getLong(getColumnIndex(uri, cursor, "addtime")));
                    msg.setGroupuid(cursor.getInt(getColumnIndex(uri, cursor, "group_uid")));
                    msg.setHisuid(cursor.getInt(getColumnIndex(uri, cursor, "his_uid")));
                    msg.setMyuid(cursor.getInt(getColumnIndex(uri, cursor, "my_uid")));
                    msg.setOwner(cursor.getInt(getColumnIndex(uri, cursor, "owner")));
                    msg.setSendState(cursor.getInt(getColumnIndex(uri, cursor, "state_send")));
                    msg.setReadState(cursor.getInt(getColumnIndex(uri, cursor, "state_read")));
                    msg.setMessage(cursor.getString(getColumnIndex(uri, cursor, "message")));
                    msg.setErrMessage(cursor.getString(getColumnIndex(uri, cursor, "err_message")));
                    msg.setMsgtype(cursor.getInt(getColumnIndex(uri, cursor, "type")));
                    UserEntity userEntity = peerEntity;
                    UikitMsgUIEntity uiMsg = new UikitMsgUIEntity();
                    // Rows with owner 1 show myEntity; the peer profile built in this branch is
                    // not attached to the item.
                    if (msg.getOwner() == 1) {
                        if (userEntity == null) {
                            userEntity = new UserEntity(msg.getHisuid(), MsgUiUtils.parseNickname(msg.getMessage()));
                        }
                        uiMsg.setUserEntity(myEntity);
                        // Each row starts from the profile passed in; without one, it parses its
                        // own message for a nickname.
                        hisEntity = userEntity;
                    } else {
                        if (userEntity == null) {
                            userEntity = new UserEntity(msg.getHisuid(), MsgUiUtils.parseNickname(msg.getMessage()));
                        }
                        // Rows with any other owner value show the peer profile, either the one
                        // passed in or one built from this row's his_uid and the nickname parsed
                        // from its message.
                        uiMsg.setUserEntity(userEntity);
                        hisEntity = userEntity;
                    }
                    uiMsg.setUikitMsgEntity(msg);
                    arrayList.add(uiMsg);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Upserts a profile. Existence is checked by user_id and msg_tag, and the written row carries
     * msg_tag.
     */
    public static void saveUserInfo(String tag, long hisuid, UserEntity userEntity) {
        Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", Long.valueOf(hisuid));
            values.put("msg_tag", tag);
            values.put("user_name", userEntity.nickName);
            values.put("user_avatar", userEntity.avatarUrl);
            values.put("user_sex", Integer.valueOf(userEntity.gender));
            // An exception here, such as from getExtra(), skips both the insert and the update;
            // the catch only prints it.
            values.put("user_extra", userEntity.getExtra().toJson());
            cursor = getResolver().query(UikitMsgProvider.userInfoUri, null, "user_id=? AND msg_tag=?", new String[]{String.valueOf(hisuid), tag}, null);
            // An update happens only when exactly one row matches; no match, a null cursor or more
            // than one match all lead to an insert.
            if (cursor == null || !cursor.moveToFirst() || cursor.getCount() != 1) {
                getResolver().insert(UikitMsgProvider.userInfoUri, values);
            } else {
                getResolver().update(UikitMsgProvider.userInfoUri, values, "user_id=? AND msg_tag=?", new String[]{String.valueOf(hisuid), tag});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }

    /**
     * Updates every row with this msg_id regardless of user or tag; exceptions from the resolver
     * are not caught here.
     */
    public static void updateReadStateById(String msgId, int readState) {
        ContentValues values = new ContentValues(1);
        values.put("state_read", Integer.valueOf(readState));
        getResolver().update(UikitMsgProvider.msgListUri, values, "msg_id=?", new String[]{msgId});
    }

    static void updateReadStateByTag(String tag, int readState) {
        ContentValues values = new ContentValues(1);
        values.put("state_read", Integer.valueOf(readState));
        // Marks every message of the tag for the current user, across all peers.
        getResolver().update(UikitMsgProvider.msgListUri, values, "msg_tag= ? AND my_uid = ?", new String[]{tag, String.valueOf(EnvironmentUtils.getUserId())});
    }

    static void updateReadStateByTagAndHisUid(String tag, int readState, String hisuid) {
        ContentValues values = new ContentValues(1);
        values.put("state_read", Integer.valueOf(readState));
        // Narrows updateReadStateByTag to one peer; hisuid is already a string and is bound as
        // given.
        getResolver().update(UikitMsgProvider.msgListUri, values, "msg_tag= ? AND my_uid = ? AND his_uid = ?", new String[]{tag, String.valueOf(EnvironmentUtils.getUserId()), hisuid});
    }

    /**
     * Marks a message as sent with send state 1, optionally replacing its id, time and text.
     */
    static void updateMsg(long msgid, long newMsgId, long date, String content) {
        updateMsgSendState(msgid, newMsgId, date, content, 1);
    }

    /**
     * The row is matched by its old msgid, and only fields given meaningful values are written.
     */
    static void updateMsgSendState(long msgid, long newMsgId, long date, String content, int sendState) {
        ContentValues values = new ContentValues(1);
        // For example, newMsgId 0, date -1 and empty content leave id, time and text unchanged, so
        // only state_send is written.
        if (newMsgId > 0) {
            values.put("msg_id", Long.valueOf(newMsgId));
        }
        if (!TextUtils.isEmpty(content)) {
            values.put("message", content);
        }
        if (date > 0) {
            values.put("addtime", Long.valueOf(date));
        }
        values.put("state_send", Integer.valueOf(sendState));
        getResolver().update(UikitMsgProvider.msgListUri, values, "msg_id=?", new String[]{String.valueOf(msgid)});
    }

    /**
     * Sets send state 3 and records the error text, with the same rules as updateMsgSendState for
     * replacing the id and time.
     */
    static void markSendFailed(long msgid, long newMsgId, long date, String errMsg) {
        ContentValues values = new ContentValues(1);
        if (newMsgId > 0) {
            values.put("msg_id", Long.valueOf(newMsgId));
        }
        if (!TextUtils.isEmpty(errMsg)) {
            values.put("err_message", errMsg);
        }
        if (date > 0) {
            values.put("addtime", Long.valueOf(date));
        }
        values.put("state_send", Integer.valueOf(3));
        getResolver().update(UikitMsgProvider.msgListUri, values, "msg_id=?", new String[]{String.valueOf(msgid)});
    }

    /**
     * Writes new message text for the row with this msgid when content is not empty.
     */
    public static void updateMsgContent(long msgid, String content) {
        ContentValues values = new ContentValues(1);
        if (msgid > 0) {
            values.put("msg_id", Long.valueOf(msgid));
        }
        if (!TextUtils.isEmpty(content)) {
            values.put("message", content);
        }
        getResolver().update(UikitMsgProvider.msgListUri, values, "msg_id=?", new String[]{String.valueOf(msgid)});
    }

    /**
     * Returns null when no profile row matches or the query throws; if several rows match, the
     * first one is used.
     */
    public static UserEntity queryUserInfo(String tag, long hisuid) {
        Cursor cursor = null;
        UserEntity hisEntity = null;
        try {
            cursor = getResolver().query(UikitMsgProvider.userInfoUri, null, "user_id=? AND msg_tag=?", new String[]{String.valueOf(hisuid), tag}, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                String avatar = cursor.getString(cursor.getColumnIndexOrThrow("user_avatar"));
                int gender = cursor.getInt(cursor.getColumnIndexOrThrow("user_sex"));
                String nickName = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
                cursor.getInt(cursor.getColumnIndexOrThrow("user_age"));
                hisEntity = new UserEntity(hisuid, nickName, avatar, gender);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return hisEntity;
    }

    /**
     * Deletes all messages between the two users under every tag; failures are only printed.
     */
    public static void deleteConversation(int myUid, long hisUid) {
        try {
            getResolver().delete(UikitMsgProvider.msgListUri, "his_uid=? AND my_uid=?", new String[]{String.valueOf(hisUid), String.valueOf(myUid)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row or rows with this msg_id for any user; failures are only printed.
     */
    public static void deleteMsg(String msgId) {
        try {
            getResolver().delete(UikitMsgProvider.msgListUri, "msg_id=?", new String[]{msgId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
