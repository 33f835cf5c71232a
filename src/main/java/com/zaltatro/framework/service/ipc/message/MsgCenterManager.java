/*
 * Holds all message-centre state in memory, in maps guarded by this object's monitor: each user's
 * messages as a list in the order stored, one set of unread ids, extras by message id, follows by
 * user, and callbacks by subscribed key. Most readers filter a user's list by key through ofKey
 * and treat the last match as newest. saveMsg is the path that stores, marks unread and notifies.
 * sendMsg stores a read message and notifies no one.
 */
package com.zaltatro.framework.service.ipc.message;

import android.os.RemoteException;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.entity.FollowUsersEntity;
import com.zaltatro.common.msgcenter.entity.MsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgExtra;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message-centre service behind "@2:@manual:MsgManager": each user's messages by key (the
 * message's tag), which of them are unread, their extras, the users followed, and the pages
 * subscribed to new messages. A subscription to a key gets that tag's messages ("tag" also gets
 * "tag:group"); "TAG_ALL" gets every message. Messages come in through saveMsg (those that arrive)
 * and sendMsg (those the user sends).
 */
public class MsgCenterManager extends MsgManager.Stub {
    public static final String KEY = "@2:@manual:MsgManager";
    public static final String TAG_ALL = "TAG_ALL";

    /**
     * Order of each list is store order; getMsg and getUnreadMsgs treat later entries as newer.
     */
    private final Map<Long, List<MsgEntity>> msgs = new HashMap<>();
    /**
     * One set serves every user, so read state is tracked by message id alone.
     */
    private final Set<Long> unread = new HashSet<>();
    /**
     * Keyed by message id; updateMsgStatus replaces an entry rather than appending to it.
     */
    private final Map<Long, List<MsgExtra>> extras = new HashMap<>();
    private final Map<Long, List<FollowUsersEntity>> follows = new HashMap<>();
    /**
     * Each list is a CopyOnWriteArrayList, so a callback list can change while a copy of it is
     * being walked.
     */
    private final Map<String, List<MsgCallback>> listeners = new HashMap<>();
    /**
     * Only ever raised, and no clearing method resets it, so new ids stay above every id seen or
     * issued.
     */
    private long lastMsgId;

    /**
     * Returns the live list, created and stored on first use, so additions made through it are
     * kept.
     */
    private synchronized List<MsgEntity> of(long userId) {
        List<MsgEntity> list = msgs.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            msgs.put(userId, list);
        }
        return list;
    }

    private static boolean keyOf(MsgEntity msg, String key) {
        // Example: key "chat" matches tags "chat" and "chat:5" but not "chatroom"; a null key or
        // tag never matches.
        return key != null && msg.tag != null && (msg.tag.equals(key) || msg.tag.startsWith(key + ":"));
    }

    private synchronized List<MsgEntity> ofKey(long userId, String key) {
        // A copy, so callers can pass it to removeAll on the live list without concurrent
        // modification.
        List<MsgEntity> list = new ArrayList<>();
        for (MsgEntity msg : of(userId)) {
            if (keyOf(msg, key)) {
                list.add(msg);
            }
        }
        return list;
    }

    /** Stores msg for the signed-in user as unread and tells the subscribers of its key. */
    @Override
    public void saveMsg(MsgEntity msg) {
        if (msg == null) {
            // A null message is ignored without notifying anyone.
            return;
        }
        List<MsgCallback> told = new ArrayList<>();
        synchronized (this) {
            // Example: with lastMsgId 7, a message with id 0 gets 8; a message arriving with id 20
            // keeps it and raises lastMsgId to 20.
            if (msg.msgid == 0) {
                msg.msgid = ++lastMsgId;
            }
            lastMsgId = Math.max(lastMsgId, msg.msgid);
            // Stored under the signed-in user regardless of who sent it.
            of(EnvironmentUtils.getUserId()).add(msg);
            unread.add(msg.msgid);
            for (Map.Entry<String, List<MsgCallback>> entry : listeners.entrySet()) {
                // TAG_ALL subscribers get every message; other keys match by tag or by "key:"
                // prefix.
                if (TAG_ALL.equals(entry.getKey()) || keyOf(msg, entry.getKey())) {
                    told.addAll(entry.getValue());
                }
            }
        }
        // Callbacks run outside the lock, so a slow or remote callback does not block other calls
        // on the manager.
        for (MsgCallback callback : told) {
            try {
                callback.onNewMsgs(new MsgEntity[]{msg}, true, 0);
            } catch (RemoteException e) {
                // A failed callback is removed from every key, since a null key matches all.
                unregisterListener(null, callback);
            }
        }
    }

    @Override
    public synchronized void registerListener(String key, MsgCallback callback) {
        List<MsgCallback> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        // Duplicate registration of an equal callback under the same key is ignored.
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    @Override
    public synchronized void unregisterListener(String key, MsgCallback callback) {
        for (Map.Entry<String, List<MsgCallback>> entry : listeners.entrySet()) {
            // A null key removes the callback from every key it was registered under.
            if (key == null || key.equals(entry.getKey())) {
                entry.getValue().remove(callback);
            }
        }
    }

    /** count messages of key before (isBefore) or after msgId (0: the newest ones), oldest first. */
    @Override
    public synchronized MsgListEntity getMsgList(String key, long userId, long msgId, int count, boolean isBefore) {
        List<MsgEntity> all = ofKey(userId, key);
        List<MsgEntity> picked = new ArrayList<>();
        for (MsgEntity msg : all) {
            // msgId 0 takes every message of the key; otherwise only those strictly before or
            // after it.
            if (msgId == 0 || (isBefore ? msg.msgid < msgId : msg.msgid > msgId)) {
                picked.add(msg);
            }
        }
        boolean more = picked.size() > count;
        if (more) {
            // Example: ids 1 to 10 with count 3 and msgId 0 give 8, 9, 10; before 6 with count 2
            // gives 4, 5; after 6 with count 2 gives 7, 8. count 0 gives an empty page with more
            // true.
            picked = isBefore || msgId == 0 ? picked.subList(picked.size() - count, picked.size()) : picked.subList(0, count);
        }
        // subList is a view, so it is copied before leaving the lock.
        return new MsgListEntity(new ArrayList<>(picked), more);
    }

    @Override
    public synchronized MsgListEntity getLatestMsg(long msgId, String key) {
        // With an unlimited count nothing is trimmed: every message after msgId for the signed-in
        // user, and more is false.
        return getMsgList(key, EnvironmentUtils.getUserId(), msgId, Integer.MAX_VALUE, false);
    }

    @Override
    public synchronized MsgEntity getMsg(String key, long userId) {
        List<MsgEntity> list = ofKey(userId, key);
        // The last stored match is the newest; null when the key has none.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Override
    public synchronized List<MsgEntity> getMsgs(long userId) {
        // A copy, so callers cannot change the stored list.
        return new ArrayList<>(of(userId));
    }

    /** The newest unread message of each key, with the key's unread count. */
    @Override
    public synchronized List<MsgEntity> getUnreadMsgs(long userId) {
        Map<String, MsgEntity> latest = new LinkedHashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        for (MsgEntity msg : of(userId)) {
            if (unread.contains(msg.msgid)) {
                // Grouping is by exact tag, not key prefix; a later unread message replaces the
                // earlier one, and the LinkedHashMap keeps the order in which tags first appeared.
                latest.put(msg.tag, msg);
                Integer n = counts.get(msg.tag);
                counts.put(msg.tag, n == null ? 1 : n + 1);
            }
        }
        for (MsgEntity msg : latest.values()) {
            // The count is written onto the stored message objects themselves. Example: unread ids
            // 3 and 7 under "chat:5" return message 7 with unreadCount 2.
            msg.unreadCount = counts.get(msg.tag);
        }
        return new ArrayList<>(latest.values());
    }

    @Override
    public synchronized boolean hasUnread(long userId) {
        for (MsgEntity msg : of(userId)) {
            if (unread.contains(msg.msgid)) {
                return true;
            }
        }
        return false;
    }

    /** The unread messages of userId; with peer > 0, only those of that user. */
    @Override
    public synchronized int getUnreadCount(long userId, long peer) {
        int n = 0;
        for (MsgEntity msg : of(userId)) {
            // peer is compared with the message's uid; zero or negative counts every unread
            // message.
            if (unread.contains(msg.msgid) && (peer <= 0 || msg.uid == peer)) {
                n++;
            }
        }
        return n;
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        return getUnreadCount(EnvironmentUtils.getUserId(), 0);
    }

    @Override
    public synchronized boolean setMsgRead(String key, long msgId, boolean isUnread) {
        // Only the signed-in user's messages are searched, whatever user the message belongs to.
        for (MsgEntity msg : ofKey(EnvironmentUtils.getUserId(), key)) {
            if (msg.msgid == msgId) {
                // isUnread true marks the message unread again; false marks it read.
                if (isUnread) {
                    unread.add(msgId);
                } else {
                    unread.remove(msgId);
                }
                return true;
            }
        }
        return false;
    }

    /** read: the message is read; keepExtras: its extras stay. */
    @Override
    public synchronized boolean updateMsgFlags(long userId, String key, long msgId, boolean read, boolean keepExtras) {
        for (MsgEntity msg : ofKey(userId, key)) {
            if (msg.msgid == msgId) {
                // read false leaves the unread state as it was rather than marking it unread.
                if (read) {
                    unread.remove(msgId);
                }
                if (!keepExtras) {
                    extras.remove(msgId);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean setAllRead(long userId, boolean read) {
        for (MsgEntity msg : of(userId)) {
            // read false marks every message of the user unread; the method always returns true.
            if (read) {
                unread.remove(msg.msgid);
            } else {
                unread.add(msg.msgid);
            }
        }
        return true;
    }

    @Override
    public synchronized void markAllRead() {
        setAllRead(EnvironmentUtils.getUserId(), true);
    }

    @Override
    public synchronized void removeMsgByKey(String key, long userId) {
        // Also removes messages tagged "key:..." through the same prefix rule.
        of(userId).removeAll(ofKey(userId, key));
    }

    @Override
    public synchronized int deleteMsgs(long userId, String[] keys, boolean force, boolean async) {
        int n = 0;
        for (String key : keys) {
            List<MsgEntity> list = ofKey(userId, key);
            // Counted before removal, so the result is the number of messages deleted across all
            // keys.
            n += list.size();
            of(userId).removeAll(list);
        }
        return n;
    }

    @Override
    public synchronized boolean deleteMsg(long userId, String key, long msgId) {
        for (MsgEntity msg : ofKey(userId, key)) {
            if (msg.msgid == msgId) {
                of(userId).remove(msg);
                // Unlike removeMsgByKey, this also drops the message's unread mark and extras.
                unread.remove(msgId);
                extras.remove(msgId);
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void removeMsg(long msgId) {
        for (List<MsgEntity> list : msgs.values()) {
            // Walking backwards keeps indexes valid as entries are removed, and every user's list
            // is searched.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).msgid == msgId) {
                    list.remove(i);
                }
            }
        }
        unread.remove(msgId);
    }

    @Override
    public synchronized boolean hasMsg(long userId, String key, long msgId) {
        for (MsgEntity msg : ofKey(userId, key)) {
            if (msg.msgid == msgId) {
                return true;
            }
        }
        return false;
    }

    /** The id of key's newest message, 0 when it has none. */
    @Override
    public synchronized long getMsgId(String key) {
        MsgEntity msg = getMsg(key, EnvironmentUtils.getUserId());
        return msg == null ? 0 : msg.msgid;
    }

    /** A new message id for key. */
    @Override
    public synchronized long insertMsg(String key, long userId) {
        // Only reserves the next id; no message is stored.
        return ++lastMsgId;
    }

    @Override
    public synchronized List<MsgExtra> getMsgExtras(long userId, String key) {
        List<MsgExtra> list = new ArrayList<>();
        for (MsgEntity msg : ofKey(userId, key)) {
            List<MsgExtra> own = extras.get(msg.msgid);
            if (own != null) {
                list.addAll(own);
            }
        }
        return list;
    }

    /** Keeps the message's status values as its extras ("status0", "status1"...). */
    @Override
    public synchronized void updateMsgStatus(long userId, int type, String key, long msgId, int[] values) {
        List<MsgExtra> list = new ArrayList<>();
        // Null values store an empty list, replacing any earlier extras. Example: values {2, 5}
        // give status0 = "2" and status1 = "5".
        for (int i = 0; values != null && i < values.length; i++) {
            list.add(new MsgExtra(msgId, "status" + i, String.valueOf(values[i])));
        }
        extras.put(msgId, list);
    }

    /** A message the user sends to peer: stored (read) under the peer's chat key. */
    @Override
    public void sendMsg(long peer, long time, String content, boolean pending, long ext, int status) {
        MsgEntity msg = new MsgEntity();
        msg.tag = "chat:" + peer;
        // The peer id is narrowed to int to fit uid.
        msg.uid = (int) peer;
        msg.addtime = time;
        msg.message = content;
        msg.msgtype = status;
        // Stored under the signed-in user without an unread mark and without telling subscribers.
        synchronized (this) {
            msg.msgid = ++lastMsgId;
            of(EnvironmentUtils.getUserId()).add(msg);
        }
        if (pending) {
            // A pending message keeps its status as extra status0; updateMsgStatus takes the lock
            // itself.
            updateMsgStatus(EnvironmentUtils.getUserId(), 0, msg.tag, msg.msgid, new int[]{status});
        }
    }

    @Override
    public synchronized void clearMsgs(long userId) {
        // Unread marks and extras are cleared first, while the message ids are still in the list.
        for (MsgEntity msg : of(userId)) {
            unread.remove(msg.msgid);
            extras.remove(msg.msgid);
        }
        of(userId).clear();
    }

    @Override
    public synchronized void clearAll() {
        // Follows, subscriptions and lastMsgId survive this.
        msgs.clear();
        unread.clear();
        extras.clear();
    }

    @Override
    public synchronized void reset() {
        clearAll();
        // Subscriptions and lastMsgId still survive a reset.
        follows.clear();
    }

    @Override
    public synchronized void clearCache() {
        extras.clear();
    }

    /** The messages are held here; there is nothing to load or send on. */
    @Override
    public void init() {
        LogUtils.debug("MsgCenterManager", "init");
    }

    @Override
    public void syncMsgs() {
        LogUtils.debug("MsgCenterManager", "sync");
    }

    @Override
    public void refresh() {
        LogUtils.debug("MsgCenterManager", "refresh");
    }

    @Override
    public synchronized int addFollowUsers(List<FollowUsersEntity> users, long userId, boolean replace, boolean async) {
        List<FollowUsersEntity> list = follows.get(userId);
        // The first call for a user, or replace, starts a new list; otherwise users are appended
        // with duplicates kept.
        if (list == null || replace) {
            list = new ArrayList<>();
            follows.put(userId, list);
        }
        list.addAll(users);
        // The size after adding, so a replace returns users.size().
        return list.size();
    }

    @Override
    public synchronized List<FollowUsersEntity> getFollowUsers(long userId) {
        List<FollowUsersEntity> list = follows.get(userId);
        return list == null ? new ArrayList<FollowUsersEntity>() : new ArrayList<>(list);
    }

    @Override
    public synchronized boolean checkFollow(long userId, long other, int type) {
        for (FollowUsersEntity user : getFollowUsers(userId)) {
            // Matches on the followed user's id through a copy of the list.
            if (user.userId == other) {
                return true;
            }
        }
        return false;
    }

    /** The followed users who follow back; the service knows only the user's own follows. */
    @Override
    public synchronized List<FriendEntity> getFriends(long userId) {
        return new ArrayList<>();
    }

    /** Blocked users are kept by the user-centre pages, not here. */
    @Override
    public boolean isBlocked(long userId, String key) {
        return false;
    }
}
