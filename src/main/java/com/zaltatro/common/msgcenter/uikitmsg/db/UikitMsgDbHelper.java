/*
 * Bridges incoming MsgEntity objects and the UikitMsgDao message store: it converts messages into
 * UikitMsgEntity rows, updates send and read state, and loads rows back as UI entities paired with
 * user info. Writes and the list load run on the RxJava io scheduler. saveMsgsInBackground and
 * deleteMsgAsync subscribe immediately and discard results and errors. The other Observable
 * methods do no work until the caller subscribes. Every insert goes through saveMessage, which
 * shortens the chat key and stores only a fixed set of message types.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

import android.text.TextUtils;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgTagUtils;
import com.zaltatro.common.msgcenter.uikitmsg.model.UikitMsgBackgroudProcess;
import com.zaltatro.common.msgcenter.uikitmsg.utils.MsgUiUtils;
import com.zaltatro.framework.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UikitMsgDbHelper {

    /**
     * Saves a batch on the io scheduler as incoming messages, with send state 1 and read state 0;
     * owners is read by each entity's position in msgEntities. The handlers for results and errors
     * do nothing, so the caller learns neither the outcome nor any failure.
     */
    public static void saveMsgsInBackground(final String chatKey, final MsgEntity[] msgEntities, final int[] owners, final boolean useTagGroupId) {
        Observable.from(msgEntities).subscribeOn(Schedulers.io()).map(new Func1<MsgEntity, Boolean>() {
            // ids already handled in this batch, so duplicates are skipped
            List<Long> sentMsgIds = new ArrayList();

            public Boolean save(MsgEntity msgEntity) {
                Boolean saved;
                // Messages whose uid equals the current user's id are also skipped, as are
                // repeated msgids.
                if (this.sentMsgIds.contains(Long.valueOf(msgEntity.msgid)) || msgEntity.uid == EnvironmentUtils.getUserId()) {
                    saved = false;
                } else {
                    this.sentMsgIds.add(Long.valueOf(msgEntity.msgid));
                    long groupId = useTagGroupId ? MsgTagUtils.getGroupId(msgEntity.tag) : 0;
                    // indexOf returns the first element equal to msgEntity. For example, with
                    // owners of length 2, the entity at index 3 falls back to owners[0].
                    int binarySearch = Arrays.asList(msgEntities).indexOf(msgEntity);
                    // fall back to the first owner when the entity's index is out of range
                    if (binarySearch < 0 || binarySearch >= owners.length) {
                        binarySearch = 0;
                    }
                    UikitMsgDbHelper.saveMessage(msgEntity, chatKey, 1, owners[binarySearch], 0, groupId);
                    saved = true;
                }
                return saved;
            }

            @Override
            public Boolean call(MsgEntity msgEntity) {
                return save(msgEntity);
            }
        }).subscribe(new Action1<Boolean>() {

            public void onSaved(Boolean isSuccess) {
            }

            @Override
            public void call(Boolean isSuccess) {
                onSaved(isSuccess);
            }
        }, new Action1<Throwable>() {

            public void onError(Throwable t) {
            }

            @Override
            public void call(Throwable t) {
                onError(t);
            }
        });
    }

    /**
     * Cold Observable: the message is converted and stored only on subscription, with send state
     * 2, owner 1 and read state 1. It emits the built entity even when its type is not stored.
     */
    public static Observable<UikitMsgEntity> toUikitMsgObservable(final String chatKey, final MsgEntity msgEntity, final long groupId) {
        return Observable.just(msgEntity).subscribeOn(Schedulers.io()).map(new Func1<MsgEntity, UikitMsgEntity>() {

            @Override
            public UikitMsgEntity call(MsgEntity msgEntity) {
                return UikitMsgDbHelper.saveMessage(msgEntity, chatKey, 2, 1, 1, groupId);
            }
        });
    }

    /**
     * Runs UikitMsgDao.updateMsgContent for the id on the io scheduler as soon as it is called;
     * any error is swallowed.
     */
    public static void deleteMsgAsync(final long id, final String chatKey) {
        Observable.just(Long.valueOf(id)).subscribeOn(Schedulers.io()).subscribe(new Action1<Long>() {

            public void update(Long value) {
                UikitMsgDao.updateMsgContent(value.longValue(), chatKey);
            }

            @Override
            public void call(Long value) {
                update(value);
            }
        }, new Action1<Throwable>() {

            public void onError(Throwable t) {
            }

            @Override
            public void call(Throwable t) {
                onError(t);
            }
        });
    }

    private static UikitMsgEntity saveMessage(MsgEntity msgEntity, String chatKey, int sendState, int owner, int readState, long groupId) {
        // only the part before the first ':' is used as the key
        if (chatKey != null && chatKey.contains(":")) {
            chatKey = chatKey.split(":")[0];
        }
        long myUid = EnvironmentUtils.getUserId();
        UikitMsgEntity uikitMsgEntity = new UikitMsgEntity();
        uikitMsgEntity.setMsgid(msgEntity.msgid);
        uikitMsgEntity.setAddtime(msgEntity.addtime);
        // Overwritten a few lines below by the groupId parameter, so the stored group uid is
        // always the parameter value.
        uikitMsgEntity.setGroupuid(msgEntity.groupId);
        uikitMsgEntity.setHisuid(msgEntity.uid);
        uikitMsgEntity.setReadState(readState);
        uikitMsgEntity.setMyuid(myUid);
        uikitMsgEntity.setOwner(owner);
        uikitMsgEntity.setSendState(sendState);
        uikitMsgEntity.setGroupuid(groupId);
        // only these message types carry content that is stored
        switch (msgEntity.msgtype) {
            case 5:
            case 800:
            case 801:
            case 803:
            case 880:
            case 10101:
            case 10102:
                uikitMsgEntity.setMessage(msgEntity.message);
                uikitMsgEntity.setMsgtype(msgEntity.msgtype);
                // For owner 1 the current user's info is checked, otherwise the sender's uid.
                UikitMsgBackgroudProcess.ProcessBridge.getBridge().checkUserInfo(chatKey, new long[]{owner != 1 ? msgEntity.uid : myUid}, 0, false);
                UikitMsgDao.insert2(chatKey, uikitMsgEntity);
                break;
        }
        return uikitMsgEntity;
    }

    /**
     * Returns false if targetId is not a parseable long or if the DAO call throws; no exception
     * reaches the caller.
     */
    public static Boolean updateMessageState(long id, String targetId, int state, String chatKey) {
        try {
            UikitMsgDao.markSendFailed(id, Long.parseLong(targetId), state, chatKey);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Boolean updateRecord(long id, String targetId, long value, String chatKey) {
        try {
            UikitMsgDao.updateMsg(id, Long.parseLong(targetId), value, chatKey);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Passes the id both as the first and the second argument, with -1 and an empty string for the
     * middle two.
     */
    public static Boolean updateSendState(long id, int state) {
        try {
            UikitMsgDao.updateMsgSendState(id, id, -1, "", state);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The dummy "" item only serves to run updateSession on the io scheduler once subscribed; the
     * emitted Boolean is false when the DAO update threw.
     */
    public static Observable<Boolean> deleteByTypeAsync(final String chatKey, final int state) {
        return Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, Boolean>() {

            public Boolean update(String ignored) {
                return UikitMsgDbHelper.updateSession(chatKey, state);
            }

            @Override
            public Boolean call(String ignored) {
                return update(ignored);
            }
        });
    }

    /**
     * Same as deleteByTypeAsync, but also passes value to narrow the read-state update by the
     * other user's uid.
     */
    public static Observable<Boolean> deleteByTypeAndKeyAsync(final String chatKey, final int state, final String value) {
        return Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, Boolean>() {

            public Boolean update(String ignored) {
                return UikitMsgDbHelper.updateSession(chatKey, state, value);
            }

            @Override
            public Boolean call(String ignored) {
                return update(ignored);
            }
        });
    }

    private static Boolean updateSession(String chatKey, int state) {
        try {
            UikitMsgDao.updateReadStateByTag(chatKey, state);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Boolean updateSession(String chatKey, int state, String value) {
        try {
            UikitMsgDao.updateReadStateByTagAndHisUid(chatKey, state, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the first chat key is used, both for the query and for the user lookups, so chatKeys
     * must hold at least one element.
     */
    public static Observable<List<UikitMsgUIEntity>> loadUikitMsgList(final ArrayList<String> chatKeys) {
        return Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, List<UikitMsgEntity>>() {

            public List<UikitMsgEntity> query(String ignored) {
                return UikitMsgDao.queryLatestByTag(chatKeys.get(0));
            }

            @Override
            public List<UikitMsgEntity> call(String ignored) {
                return query(ignored);
            }
        }).map(new Func1<List<UikitMsgEntity>, List<UikitMsgUIEntity>>() {

            public List<UikitMsgUIEntity> toUiEntities(List<UikitMsgEntity> list) {
                ArrayList result = new ArrayList();
                if (CollectionUtils.isNotEmpty(list)) {
                    for (UikitMsgEntity uikitMsgEntity : list) {
                        // Each row costs one extra user query, run on the io thread, in the second
                        // map step.
                        UserEntity userEntity = UikitMsgDao.queryUserInfo(chatKeys.get(0), uikitMsgEntity.getHisuid());
                        if (userEntity == null) {
                            // no stored user: take the name from the message, skip if there is none
                            String userName = MsgUiUtils.parseNickname(uikitMsgEntity.getMessage());
                            // Rows with neither a stored user nor a nickname parsed from the
                            // message are dropped, so the result can be shorter than the query
                            // result.
                            if (TextUtils.isEmpty(userName)) {
                                continue;
                            }
                            userEntity = new UserEntity(uikitMsgEntity.getHisuid(), userName);
                        }
                        UikitMsgUIEntity uikitMsgUIEntity = new UikitMsgUIEntity();
                        uikitMsgUIEntity.setUikitMsgEntity(uikitMsgEntity);
                        uikitMsgUIEntity.setUserEntity(userEntity);
                        result.add(uikitMsgUIEntity);
                    }
                }
                return result;
            }

            @Override
            public List<UikitMsgUIEntity> call(List<UikitMsgEntity> list) {
                return toUiEntities(list);
            }
        });
    }

    /**
     * Delegates directly to the DAO on the calling thread; this variant queries by the other
     * user's uid.
     */
    public static List<UikitMsgUIEntity> queryUikitMsgs(List<String> list, long start, long end) {
        return UikitMsgDao.queryUiMessagesByHisUid(list, start, end);
    }

    /**
     * Like queryUikitMsgs, but queries by group uid instead of the other user's uid.
     */
    public static List<UikitMsgUIEntity> queryUikitMsgsPaged(List<String> list, long start, long end) {
        return UikitMsgDao.queryUiMessagesByGroupUid(list, start, end);
    }
}
