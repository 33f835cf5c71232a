/*
 * Turns content-provider change notifications into callbacks for registered listeners. One shared
 * instance registers three observers, for the message list, message state and user-info uris, each
 * also watching their descendant uris. A change to one message row is read back through
 * UikitMsgDao and passed only to listeners whose filter parameters match it. A change without a
 * row id, or any user-info change, sends an empty UikitMsgEntity to every listener so it can
 * reload.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

import android.content.ContentUris;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UikitMsgDbObserver {
    /**
     * Maps each listener to its filter map; keys "his_uid" (a Long) and "msg_tag" (a List of tags)
     * are checked, and other keys are ignored.
     */
    private HashMap<MsgChangeListener, HashMap<String, Object>> listeners;
    private ContentObserver msgCountObserver;
    private ContentObserver msgObserver;
    private ContentObserver msgUserInfoObserver;

    /**
     * The first call creates the instance and its Handler, so it must be made on a thread that has
     * a Looper.
     */
    public static UikitMsgDbObserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * new Handler() binds to the calling thread's Looper, and every onChange runs on that thread.
     */
    public UikitMsgDbObserver() {
        Handler handler = new Handler();
        this.msgObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
            }

            // Uses the uri form of onChange because the row id is taken from the uri.
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                LogUtils.d("msgc jdoe UikitMsgDBObserver [msgObserver] onChange selfChange " + selfChange + " uri: " + uri);
                try {
                    // parseId returns -1 when the uri has no last path segment and throws on a
                    // non-numeric one, which the outer catch handles.
                    long msgid = ContentUris.parseId(uri);
                    if (msgid > 0) {
                        ArrayList<UikitMsgEntity> msgs = UikitMsgDao.queryByMsgId(msgid);
                        // Notifies only when the id maps to exactly one row; zero or duplicate
                        // rows produce no callback.
                        if (CollectionUtils.isNotEmpty(msgs) && msgs.size() == 1 && CollectionUtils.isNotEmpty(UikitMsgDbObserver.this.listeners)) {
                            UikitMsgEntity msg = msgs.get(0);
                            for (Map.Entry<MsgChangeListener, HashMap<String, Object>> listener : UikitMsgDbObserver.this.listeners.entrySet()) {
                                MsgChangeListener changeListener = listener.getKey();
                                HashMap<String, Object> param = listener.getValue();
                                boolean checkResult = true;
                                // Listeners registered with null or empty params are skipped in
                                // this branch and only hear about -1 and user-info changes.
                                if (changeListener != null && CollectionUtils.isNotEmpty(param)) {
                                    // Every filter present in the listener's params has to match
                                    for (Map.Entry<String, Object> paramItem : param.entrySet()) {
                                        if (paramItem.getKey().equals("his_uid")) {
                                            // The value must be a Long; a value of another type
                                            // throws ClassCastException, and the catch then stops
                                            // notification for the remaining listeners.
                                            checkResult = checkResult && msg.getHisuid() == ((Long) paramItem.getValue()).longValue();
                                        } else if (paramItem.getKey().equals("msg_tag")) {
                                            List<String> tagList = (List) paramItem.getValue();
                                            checkResult = checkResult && tagList != null && tagList.contains(msg.getTag());
                                        }
                                    }
                                    if (checkResult) {
                                        changeListener.onMsgChanged(msg);
                                    }
                                }
                            }
                        }
                    } else if (msgid == -1) {
                        // A change on the bare list uri notifies every listener with an empty
                        // entity, whatever its filter.
                        for (Map.Entry<MsgChangeListener, HashMap<String, Object>> listener2 : UikitMsgDbObserver.this.listeners.entrySet()) {
                            listener2.getKey().onMsgChanged(new UikitMsgEntity());
                        }
                    }
                } catch (Throwable e) {
                    if (LogUtils.isDebug()) {
                        e.printStackTrace();
                    }
                    LogUtils.e(e);
                }
            }
        };
        // Only logs; it does not notify listeners.
        this.msgCountObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                LogUtils.d("msgc jdoe UikitMsgDBObserver [msgCountObserver] onChange selfChange " + selfChange + " uri: " + uri);
                // The superclass forwards to the one-argument onChange, which is empty here.
                super.onChange(selfChange, uri);
            }

            @Override
            public void onChange(boolean selfChange) {
            }
        };
        this.msgUserInfoObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                LogUtils.d("msgc jdoe UikitMsgDBObserver [msgUserInfoObserver] onChange selfChange " + selfChange + " uri: " + uri);
                // Any profile change notifies every listener with an empty entity, since no row id
                // is used.
                for (Map.Entry<MsgChangeListener, HashMap<String, Object>> listener2 : UikitMsgDbObserver.this.listeners.entrySet()) {
                    listener2.getKey().onMsgChanged(new UikitMsgEntity());
                }
            }
        };
        // Passing true also delivers changes for uris below these paths, such as a list uri with
        // an id appended.
        KGCommonApplication.getContext().getContentResolver().registerContentObserver(UikitMsgProvider.msgListUri, true, this.msgObserver);
        KGCommonApplication.getContext().getContentResolver().registerContentObserver(UikitMsgProvider.msgListStateUri, true, this.msgCountObserver);
        KGCommonApplication.getContext().getContentResolver().registerContentObserver(UikitMsgProvider.userInfoUri, true, this.msgUserInfoObserver);
    }

    /**
     * Adding the same listener again replaces its params rather than adding a second entry.
     */
    public void addListener(MsgChangeListener listener, HashMap<String, Object> param) {
        if (this.listeners == null) {
            this.listeners = new HashMap();
        }
        this.listeners.put(listener, param);
    }

    public void removeListener(MsgChangeListener listener) {
        if (this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * The holder class delays creating the instance until getInstance first reads INSTANCE.
     */
    private static class SingletonHolder {
        static UikitMsgDbObserver INSTANCE = new UikitMsgDbObserver();
    }

    public interface MsgChangeListener {
        void onMsgChanged(UikitMsgEntity uikitMsgEntity);
    }
}
