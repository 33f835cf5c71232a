/*
 * Connects one chat view to its chat model. bind registers the model's plugin types, hands the
 * PluginManager to the view's adapter and observes the model's LiveData list. Each emitted list is
 * run through the plugins on a shared single-thread scheduler, kept to list entries, given
 * show-time flags against the previous entry, then pushed to the adapter on the main thread. The
 * windowBridge gives plugins the fragment, the model and the areas above and below the list.
 * firstLoad stays true until a list first reaches the view and is reset on unbind.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.UikitBaseLiveData;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitChatModel;
import com.zaltatro.common.msgcenter.uikitmsg.views.MainChatView;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatWindowPresenter {

    private Observer<List<UikitMsgUIEntity>> dataObserver;
    private UikitChatModel msgModel;
    private MainChatView chatView;
    private UikitBaseLiveData liveData;
    private PluginManager pluginManager;
    private boolean firstLoad =true;
    /**
     * Static and single-threaded, so list processing for every presenter runs one batch at a time,
     * in emission order, off the main thread.
     */
    private static final Scheduler LIST_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * Plugins reach the window only through this bridge. Insertions are posted with chatView.post,
     * so they run on the view's thread whichever thread calls them.
     */
    private UIkitChatWindowBridge windowBridge = new UIkitChatWindowBridge() {
        @Override
        public DelegateFragment getFragment() {
            return ChatWindowPresenter.this.chatView!=null ? ChatWindowPresenter.this.chatView.getFragment() : null;
        }

        @Override
        public void addToListOutTop(final View view, final MainChatView.LayoutOptions options) {
            // Calls made while no view is bound, or with a null view, are dropped.
            if (ChatWindowPresenter.this.chatView == null) {
                return;
            }

            if (view == null) {
                return;
            }

            ChatWindowPresenter.this.chatView.post(new Runnable() {
                @Override
                public void run() {
                    ChatWindowPresenter.this.chatView.addToListOutTop(view, options);
                }
            });
        }

        @Override
        public void addToListOutBottom(final View view, final MainChatView.LayoutOptions options) {
            if (ChatWindowPresenter.this.chatView == null) {
                return;
            }

            if (view == null) {
                return;
            }

            ChatWindowPresenter.this.chatView.post(new Runnable() {
                @Override
                public void run() {
                    ChatWindowPresenter.this.chatView.addToListOutBottom(view, options);
                }
            });
        }

        @Override
        public UikitChatModel getMsgModel() {
            return msgModel;
        }
    };

    /**
     * The PluginManager keeps this bridge for the presenter's lifetime, so its plugins always see
     * whichever view and model are currently bound.
     */
    ChatWindowPresenter() {
        pluginManager = new PluginManager(windowBridge);
    }

    public void release() {
        unbindView();
    }

    /**
     * Rebinding the same view does nothing; a different view first unbinds the old one, so only
     * one observer is attached. Plugin types are registered and the adapter given the
     * PluginManager before observation starts, because LiveData can deliver its current value as
     * soon as it is observed.
     */
    void bind(MainChatView chatView, final UikitChatModel model, DelegateFragment fragment) {
        if (chatView ==this.chatView) {
            return;
        }
        if (this.chatView != null) {
            unbindView();
        }
        this.chatView = chatView;
        this.msgModel = model;
        pluginManager.registerPlugins(model);
        chatView.bindFragment(fragment, model);
        chatView.initAdapter(pluginManager);

        this.dataObserver = new Observer<List<UikitMsgUIEntity>>() {
            @Override
            public void onChanged(List<UikitMsgUIEntity> list) {
                handleEntities(list);
            }

            public void handleEntities(List<UikitMsgUIEntity> entities) {
                // A null or empty list is treated as empty, so the view is still refreshed with no
                // entries.
                if (CollectionUtils.isEmpty(entities)) {
                    entities =new ArrayList<>();
                }
                final List<UikitMsgUIEntity> handledList =new ArrayList<>();
                LogUtils.log("msgc observer onChanged "+entities.size());

                // all() always gets true, so it only runs bindEntity over every entity and emits a
                // single value after the last one. map then reads the completed handledList.
                Observable.from(entities)
                        .subscribeOn(LIST_SCHEDULER)
                        .all(new Func1<UikitMsgUIEntity, Boolean>() {
                            @Override
                            public Boolean call(UikitMsgUIEntity uikitMsgUIEntity) {
                                boolean handled =true;
                                // If a plugin throws while debug logging is on, the exception is
                                // rethrown and ends in the error action below; otherwise the
                                // entity is dropped from the list.
                                try {
                                    handled = pluginManager.bindEntity(uikitMsgUIEntity, firstLoad);
                                }catch (Exception e) {
                                    if (LogUtils.isDebugEnabled()) {
                                        e.printStackTrace();
                                        throw e;
                                    }
                                    handled = false;
                                }
                                if (handled) {
                                    handledList.add(uikitMsgUIEntity);
                                }
                                return true;
                            }
                        })
                        .map(new Func1<Boolean, ArrayList<UikitMsgUIEntity>>() {
                            @Override
                            public ArrayList<UikitMsgUIEntity> call(Boolean aBoolean) {
                                //计算相邻间隔时间
                                ArrayList<UikitMsgUIEntity> finalList = new ArrayList<>();
                                // Only handled entities flagged isListData reach the adapter. Each
                                // is given judgeShowTime against the previous kept entity, the
                                // first against null; for handled entries A (list), B (not list),
                                // C (list), C is compared with A.
                                for (UikitMsgUIEntity entity : handledList) {
                                    if (entity.isListData()) {
                                        UikitMsgUIEntity last = null;
                                        if (finalList.size() > 0) {
                                            last = finalList.get(finalList.size() - 1);
                                        }

                                        entity.judgeShowTime(last);
                                        finalList.add(entity);
                                    }
                                }
                                return finalList;
                            }
                        })

                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArrayList<UikitMsgUIEntity>>() {
                            @Override
                            public void call(ArrayList<UikitMsgUIEntity> lists) {
                                // The view may have been unbound, or the fragment ended, while the
                                // batch was processed off the main thread. Such results are
                                // discarded and firstLoad stays set.
                                if (ChatWindowPresenter.this.chatView == null || windowBridge == null || windowBridge.getFragment()== null || !windowBridge.getFragment().isAlive() ){
                                    return; //上下文空校验
                                }
                                LogUtils.log("msgc Observable subscribe call size  " + lists.size());
                                ChatWindowPresenter.this.chatView.setAdapterList(lists);
                                // The model sees firstLoad before it is cleared, so it can treat
                                // the first delivery differently.
                                if (windowBridge.getMsgModel() != null) {
                                    windowBridge.getMsgModel().onChatViewChanged(firstLoad, ChatWindowPresenter.this.chatView);
                                }
                                ChatWindowPresenter.this.chatView.refreshAdapter();
                                firstLoad = false;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtils.error(throwable);
                                if (LogUtils.isDebugEnabled()) {
                                    throwable.printStackTrace();
                                }
                            }
                        });
            }
        };
        // Observing with the fragment as lifecycle owner ties delivery to that fragment's
        // lifecycle.
        liveData = model.getListAdapter();
        liveData.observe(chatView.getFragment(), dataObserver);
    }

    /**
     * Resets firstLoad so the next bind starts again with a first load. Observers are removed both
     * by owner and by instance, and chatView is cleared last because removeObservers reads its
     * fragment.
     */
    private void unbindView() {
        firstLoad =true;
        if (liveData != null) {
            liveData.removeObservers(chatView.getFragment());
            liveData.removeObserver(dataObserver);

        }
        chatView = null;
    }
}
