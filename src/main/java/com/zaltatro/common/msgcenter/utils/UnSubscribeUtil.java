/*
 * Keeps a per-user cache of unsubscribed tags in preferences, stored as JSON.
 * updateUnSubscribeTags replaces the cache with the server's list, then broadcasts the new set.
 * addCacheUnSubscribeTags and removeCacheUnSubscribeTags edit the cache locally by reading the
 * set, changing it and writing it back. All reads and writes are keyed by the current user id, so
 * switching users switches caches.
 */
package com.zaltatro.common.msgcenter.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.entity.UnSubscribeBean;
import com.zaltatro.common.msgcenter.protocol.UnSubscribeListProtocol;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.HashSet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 取消订阅相关的公共方法
 */
public class UnSubscribeUtil {

    /**
     * 异步获取取消订阅的标签列表更新缓存
     */
    public static void updateUnSubscribeTags() {
        if (LogUtils.isDebug) {
            LogUtils.log("UnSubscribeUtil", "updateUnSubscribeTags");
        }
        // Runs only when the protocol delivers a non-null list; a null list leaves the existing
        // cache unchanged.
        UnSubscribeListProtocol.request(new UnSubscribeListProtocol.Callback() {
            @Override
            public void onResult(final ArrayList<UnSubscribeBean> list) {
                if (list != null) {
                    // subscribeOn(io) moves the whole map step, meaning the set building, the
                    // preferences write and the broadcast, off the calling thread. observeOn only
                    // affects the empty subscriber.
                    Observable.just(list).map(new Func1<ArrayList<UnSubscribeBean>, Object>() {
                        @Override
                        public Object call(ArrayList<UnSubscribeBean> list) {
                            // Empty tags are dropped and duplicates collapse. For example, the
                            // tags ["a", "", "a", "b"] become {a, b}.
                            HashSet<String> set = new HashSet<>();
                            for (UnSubscribeBean bean : list) {
                                if (!TextUtils.isEmpty(bean.tag)) {
                                    set.add(bean.tag);
                                }
                            }
                            // Overwrites the cache instead of merging, so tags added locally but
                            // missing from the server list are lost.
                            saveCacheUnSubscribeTags(set);
                            if (LogUtils.isDebug) {
                                LogUtils.log("UnSubscribeUtil", "updateUnSubscribeTags set " + set.toString());
                            }
                            //发送广播通知刷新
                            Intent intent = new Intent("com.zaltatro.android.action.unsubscribe_refresh_action");
                            // HashSet is Serializable, so receivers read the set back with
                            // getSerializableExtra("tags").
                            intent.putExtra("tags", set);
                            BroadcastHelper.sendBroadcast(intent);

                            return null;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
                }
            }
        });
    }

    /**
     * 新增取消订阅的标签到缓存
     */
    public static void addCacheUnSubscribeTags(String tag) {
        if (LogUtils.isDebug) {
            LogUtils.log("UnSubscribeUtil", "addCacheUnSubscribeTags");
        }
        // Ignored when the tag is empty or no user is logged in.
        if (!TextUtils.isEmpty(tag) && EnvironmentUtils.isLogin()) {
            // getCacheUnSubscribeTags returns a fresh set each call, so the change becomes visible
            // only through the save below.
            HashSet<String> set = getCacheUnSubscribeTags();
            set.add(tag);
            saveCacheUnSubscribeTags(set);
        }
    }

    /**
     * 从缓存移除取消订阅的标签
     */
    public static void removeCacheUnSubscribeTags(HashSet<String> tags) {
        if (LogUtils.isDebug) {
            LogUtils.log("UnSubscribeUtil", "removeCacheUnSubscribeTags");
        }
        // A null argument or a logged-out state makes this a no-op. Tags that are not cached are
        // simply skipped by removeAll.
        if (tags != null && EnvironmentUtils.isLogin()) {
            HashSet<String> set = getCacheUnSubscribeTags();
            set.removeAll(tags);
            saveCacheUnSubscribeTags(set);
        }
    }

    /**
     * 获取缓存的取消订阅标签列表
     */
    public static HashSet<String> getCacheUnSubscribeTags() {
        // The key is the prefix plus the uid, so uid 42 reads "sp_unsubscribe_list42" in file
        // "sp_unsubscribe_file".
        long uid = EnvironmentUtils.getUserId();
        if (LogUtils.isDebug) {
            LogUtils.log("UnSubscribeUtil", "getCacheUnSubscribeTags uid = " + uid);
        }
        String json = PreferencesHelper.getInstance("sp_unsubscribe_file")
                .getString("sp_unsubscribe_list" + uid, "");
        if (TextUtils.isEmpty(json)) {
            return new HashSet<>();
        } else {
            // Gson fills DataBean's "set" field. JSON without that field keeps the empty initial
            // set.
            return new Gson().fromJson(json, DataBean.class).getData();
        }
    }

    /**
     * Writes under the user id current at write time. If the user changes between a read and this
     * save, the data lands under the new user's key.
     */
    private static void saveCacheUnSubscribeTags(HashSet<String> tags) {
        DataBean dataBean = new DataBean();
        dataBean.setData(tags);
        // Produces JSON like {"set":["a","b"]}, the shape getCacheUnSubscribeTags parses.
        String json = new Gson().toJson(dataBean, DataBean.class);
        PreferencesHelper.getInstance("sp_unsubscribe_file")
                .putString("sp_unsubscribe_list" + EnvironmentUtils.getUserId(), json);
    }

    /**
     * Wrapper whose field name "set" becomes the JSON key, so renaming the field breaks reading
     * existing caches.
     */
    private static class DataBean implements INotObfuscateEntity {
        private HashSet<String> set = new HashSet<>();

        public void setData(HashSet<String> set) {
            this.set = set;
        }

        public HashSet<String> getData() {
            return set;
        }
    }
}
