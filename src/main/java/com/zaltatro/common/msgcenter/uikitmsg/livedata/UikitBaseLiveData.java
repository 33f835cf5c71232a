/*
 * Base LiveData for message lists: a subclass supplies loadItems, and this class runs it on a
 * single-thread executor and posts the list. The constructor subscribes to an Observable built on
 * this instance, whose call creates a database listener that forwards each changed message into
 * it. throttleLast then turns bursts of changes into refresh calls. onActive creates the executor,
 * registers the listener with this chat's query parameters and loads once. onInactive shuts the
 * executor down and unregisters the listener, so no loads run while nothing observes.
 */
package com.zaltatro.common.msgcenter.uikitmsg.livedata;

import android.arch.lifecycle.MutableLiveData;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbObserver;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public abstract class UikitBaseLiveData extends MutableLiveData<List<UikitMsgUIEntity>> implements Observable.OnSubscribe {
    public ChatKey chatKey;
    public List<String> msgTags;
    protected long selfUid;
    private UikitMsgDbObserver.MsgChangeListener dbObserver;
    private ExecutorService executor;
    /**
     * Filter handed to the database observer: group_uid and msg_tag, plus his_uid only when it is
     * nonzero. A null key leaves just msg_tag.
     */
    private HashMap<String, Object> queryParams = new HashMap<>();

    public UikitBaseLiveData(ChatKey key, List<String> tags) {
        msgTags = tags;
        chatKey = key;
        selfUid = EnvironmentUtils.getUserId();
        if (null != chatKey) {
            queryParams.put("group_uid", chatKey.groupUid);
            if (chatKey.hisUid != 0) {
                queryParams.put("his_uid", chatKey.hisUid);
            }
        }
        queryParams.put("msg_tag", tags);

        // bursts of db change notifications are coalesced before reloading
        Observable.create(this).throttleLast(200, TimeUnit.MILLISECONDS).subscribe(new Action1<UikitMsgEntity>() {
            @Override
            public void call(UikitMsgEntity entity) {
                refresh();
                LogUtils.log("dev livedata throttleLast call " + entity.getMsgid());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void call(Object subscriber) {
        initObserver((Subscriber<? super UikitMsgEntity>) subscriber);
    }

    @Override
    protected void onActive() {
        if (LogUtils.isDebug)
            LogUtils.logDebug("UikitBaseLiveData", "onActive() " + this.hashCode());
        // A new executor is made on each activation because a shut-down one accepts no tasks.
        executor = Executors.newSingleThreadExecutor();
        UikitMsgDbObserver.getInstance().addListener(dbObserver, queryParams);
        refresh();
    }

    @Override
    protected void onInactive() {
        if (null != executor)
            executor.shutdown();
        UikitMsgDbObserver.getInstance().removeListener(dbObserver);
    }

    public void refresh() {
        // Before onActive, or after onInactive, this does nothing.
        if (null != executor && !executor.isShutdown()) {
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // postValue is used because loadItems runs on the executor thread, not the
                        // main thread.
                        postValue(loadItems());
                    }
                });
            } catch (RejectedExecutionException e) {
                // The executor was shut down by onInactive after the check; this refresh is dropped.
            }
        }
    }

    public abstract List<UikitMsgUIEntity> loadItems();

    public void initObserver(final Subscriber<? super UikitMsgEntity> subscriber) {
        LogUtils.log("dev livedata call init ");
        dbObserver = new UikitMsgDbObserver.MsgChangeListener() {
            @Override
            public void onMsgChanged(UikitMsgEntity msg) {
                LogUtils.log("dev livedata onChange " + msg.getMsgid());
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(msg);
                }
            }
        };
    }
}
