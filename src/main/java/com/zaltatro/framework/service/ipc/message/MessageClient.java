/*
 * Gives the rest of the app static access to a message manager service reached through IpcRegistry
 * on each call. Every method calls getMsgManager, forwards its arguments, sometimes reordered or
 * with fixed extra flags, to one remote method, and catches lookup and RemoteException failures.
 * Failures map to null for objects and lists, false for booleans, 0 for getMsgCount and -1 for the
 * int results, while void methods return normally. subscribeMsg is the only method here dispatched
 * through runAsync. From updateMsg onward, and in subscribeMsg, stack traces are printed
 * regardless of LogUtils.isDebug.
 */
package com.zaltatro.framework.service.ipc.message;

import android.os.RemoteException;
import android.util.Pair;

import com.zaltatro.common.msgcenter.entity.FollowUsersEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgExtra;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.entity.MsgListener;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.ipc.core.IpcRegistry;
import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;

import java.util.ArrayList;
import java.util.List;

public class MessageClient {

    /**
     * Same lookup pattern as the avatar client: no cached binder, and a null interface becomes an
     * IpcServiceException naming the service key.
     */
    private static MsgManager getMsgManager() throws IpcServiceException {
        MsgManager operator = MsgManager.Stub.asInterface(IpcRegistry.getService("@2:@manual:MsgManager"));
        if (operator != null) {
            return operator;
        }
        throw new IpcServiceException("@2:@manual:MsgManager");
    }

    public static void subscribeMsg(final String key, final MsgListener listener) {
        // Registration is done off the calling thread
        IpcRegistry.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    // Because this runs later through runAsync, a failure here cannot reach the
                    // caller of subscribeMsg, and it is printed whatever the debug flag.
                    getMsgManager().registerListener(key, listener);
                } catch (IpcServiceException | RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the calling thread, unlike subscribeMsg, so if called right after subscribing it may
     * reach the service before the queued registration does.
     */
    public static void unsubscribeMsg(String key, MsgListener listener) {
        try {
            getMsgManager().unregisterListener(key, listener);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The service takes key before userId, so the wrapper reorders its first two arguments; msgId,
     * count and isBefore pass through to select the page. Returns null on failure.
     */
    public static MsgListEntity getMsgList(long userId, String key, long msgId, int count, boolean isBefore) {
        MsgListEntity result = null;
        try {
            result = getMsgManager().getMsgList(key, userId, msgId, count, isBefore);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Also passes (key, userId) in the service's order; null on failure.
     */
    public static MsgEntity getMsg(long userId, String key) {
        MsgEntity result = null;
        try {
            result = getMsgManager().getMsg(key, userId);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Removes through removeMsgByKey, again key first; a failure is not reported.
     */
    public static void deleteMsg(long userId, String key) {
        try {
            getMsgManager().removeMsgByKey(key, userId);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Backed by the service's getLatestMsg(msgId, key); null on failure.
     */
    public static MsgListEntity getMsgListBefore(long msgId, String key) {
        MsgListEntity result = null;
        try {
            result = getMsgManager().getLatestMsg(msgId, key);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean markMsgRead(long userId, String key, long msgId) {
        boolean result = false;
        try {
            // Both trailing flags are fixed to true, so this wrapper can only set them, never
            // clear them; false covers both a service refusal and a failed call.
            result = getMsgManager().updateMsgFlags(userId, key, msgId, true, true);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean markAllRead(long userId) {
        boolean result = false;
        try {
            // Passes a fixed true to setAllRead for the given user.
            result = getMsgManager().setAllRead(userId, true);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * -1 is returned only when the call throws; any other value comes from the service, and a null
     * or empty keys array is forwarded unchanged.
     */
    public static int deleteMsgs(long userId, String[] keys, boolean force, boolean asyn) {
        int result = -1;
        try {
            result = getMsgManager().deleteMsgs(userId, keys, force, asyn);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Converts each entity with toUnreadPair into a new list in the service's order, so three
     * unread entities give a three-element list. A null from the service and a failure both yield
     * null, while an empty service list yields an empty list, so callers must check for null.
     */
    public static List<Pair<MsgEntity, Integer>> getUnreadPairs(long userId) {
        try {
            List<MsgEntity> entities = getMsgManager().getUnreadMsgs(userId);
            if (entities != null) {
                List<Pair<MsgEntity, Integer>> result = new ArrayList<>();
                for (MsgEntity entity : entities) {
                    result.add(entity.toUnreadPair());
                }
                return result;
            }
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same conversion as getUnreadPairs, but the source list comes from the service's getMsgs
     * instead of getUnreadMsgs.
     */
    public static List<Pair<MsgEntity, Integer>> getUnreadPairsAll(long id) {
        try {
            List<MsgEntity> entities = getMsgManager().getMsgs(id);
            if (entities != null) {
                List<Pair<MsgEntity, Integer>> result = new ArrayList<>();
                for (MsgEntity entity : entities) {
                    result.add(entity.toUnreadPair());
                }
                return result;
            }
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static List<MsgExtra> getMsgExtras(long id, String key) {
        List<MsgExtra> result = null;
        try {
            result = getMsgManager().getMsgExtras(id, key);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * All six values go to the service in the same order; the wrapper does not validate content or
     * sentStatus and returns nothing.
     */
    public static void sendMsg(long id, long timestamp, String content, boolean isPending, long ext, int sentStatus) {
        try {
            getMsgManager().sendMsg(id, timestamp, content, isPending, ext, sentStatus);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The boolean is forwarded unchanged as setMsgRead's third argument; false is also the failure
     * value.
     */
    public static boolean setMsgFlag(String key, long msgId, boolean unread) {
        boolean result = false;
        try {
            result = getMsgManager().setMsgRead(key, msgId, unread);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Calls the service's syncMsgs; nothing is held or cleared locally by this class.
     */
    public static void clearMsgs() {
        try {
            getMsgManager().syncMsgs();
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the service's markAllRead with no user id, unlike markAllRead(long) above, which
     * targets one user through setAllRead.
     */
    public static void refreshMsgs() {
        try {
            getMsgManager().markAllRead();
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

    public static List<FriendEntity> getFriends(long userId) {
        List<FriendEntity> result = null;
        try {
            result = getMsgManager().getFriends(userId);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the service's hasMsg answer for the user, key and message id; false covers both a
     * false answer and a failure.
     */
    public static boolean updateMsg(long userId, String key, long msgId) {
        boolean result = false;
        try {
            result = getMsgManager().hasMsg(userId, key, msgId);
        } catch (IpcServiceException | RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean removeMsg(long userId, String key, long msgId) {
        boolean result = false;
        try {
            result = getMsgManager().deleteMsg(userId, key, msgId);
        } catch (IpcServiceException | RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The value is the service's getMsgId(key); 0 on failure.
     */
    public static long getMsgCount(String key) {
        long result = 0;
        try {
            result = getMsgManager().getMsgId(key);
        } catch (IpcServiceException | RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<FollowUsersEntity> getFollowUsers(long type) {
        List<FollowUsersEntity> result = null;
        try {
            result = getMsgManager().getFollowUsers(type);
        } catch (IpcServiceException | RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the service's getUnreadCount(userId, ext), or -1 on failure, so a real count of 0
     * stays distinguishable from a failed call.
     */
    public static int getMsgStatus(long userId, long ext) {
        int result = -1;
        try {
            result = getMsgManager().getUnreadCount(userId, ext);
        } catch (IpcServiceException | RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Delegates to addFollowUsers with users, type and both flags unchanged; -1 on failure.
     */
    public static int syncFollowUsers(List<FollowUsersEntity> users, long type, boolean force, boolean async) {
        int result = -1;
        try {
            result = getMsgManager().addFollowUsers(users, type, force, async);
        } catch (IpcServiceException | RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean hasMsg(long userId) {
        boolean result = false;
        try {
            result = getMsgManager().hasUnread(userId);
        } catch (IpcServiceException | RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Triggers the service's init; callers get no indication whether it succeeded.
     */
    public static void flushMsgs() {
        try {
            getMsgManager().init();
        } catch (IpcServiceException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls clearAll on the service; as with the other void wrappers, a failure leaves the caller
     * unaware.
     */
    public static void resetMsgs() {
        try {
            getMsgManager().clearAll();
        } catch (IpcServiceException | RemoteException e) {
            e.printStackTrace();
        }
    }
}
