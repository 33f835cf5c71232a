/*
 * Horizontal poster picker view. It builds the PosterItem list from the singer name, an optional
 * custom picture, picked photo paths and server posters, and shows it through a PosterAdapter
 * behind a header that posts ACTION_HEADER_CLICK. At construction it loads posters on a background
 * thread: it reads a cached JSON response and shows those posters at once, then requests fresh
 * data with a stored fingerprint. Only when the returned fingerprint differs does it replace the
 * posters, store the new fingerprint and rewrite the cache. Each change rebuilds the whole list,
 * and release unsubscribes from the request.
 */
package com.zaltatro.android.sharelyric;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.sharelyric.PosterAdapter.PosterItem;
import com.zaltatro.android.sharelyric.entity.VipLyricPosterResult;
import com.zaltatro.android.sharelyric.protocol.PosterRequest;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ConnectionState;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.setting.prefs.SettingPrefs;

import de.greenrobot.event.BaseEventBusEvent;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class ShareLyricPosterRecyclerView extends KGRecyclerView {

    private PosterAdapter adapter;
    /**
     * Picked photo paths with no duplicates, kept in the order they were added.
     */
    private ArrayList<String> pickedPaths = new ArrayList<>();
    private String singerName;
    private String customPicPath;
    /**
     * Assigned on the background thread when the request starts. release unsubscribes it.
     */
    private Subscription subscription;
    private ArrayList<VipLyricPosterResult.DataBean.Poster> posters;

    public ShareLyricPosterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initAdapter();
        getVipLyricPoster();
    }

    public void getVipLyricPoster(){
        ConnectionState.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The fingerprint sent with the request. It is cleared when there is no cache or
                // the cache's fingerprint differs from the stored one, so the request then goes
                // out with an empty fingerprint.
                String fingerPrint = SettingPrefs.getInstance().getString("vipLyricPosterFingerprint","");
                String cachePath = getContext().getCacheDir() + File.separator + ".poster" + File.separator + "postercache";
                String pretext = FileUtils.readFile(cachePath);
                final VipLyricPosterResult result;
                if(!TextUtils.isEmpty(pretext)){
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(pretext, VipLyricPosterResult.class);
                        // Only a non-empty cached list is shown. setPosters is posted to the UI
                        // thread because it rebuilds the adapter. A cache missing its data section
                        // throws, and the catch below only logs.
                        if(result.getData().getPosters() != null && result.getData().getPosters().size() > 0){
                            if (!TextUtils.equals(fingerPrint,
                                    result.getData().getFingerprint())) {
                                fingerPrint = "";
                            }
                            ConnectionState.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setPosters(result.getData().getPosters());
                                }
                            });
                        }
                    }catch (Exception e){
                        if (LogUtils.isDebug) {
                            LogUtils.i("ShareLyricPosterRecyclerView", "Exception: " + e.getMessage());
                        }
                    }
                }else{
                    fingerPrint = "";
                }
                if (LogUtils.isDebug) {
                    LogUtils.i("ShareLyricPosterRecyclerView", "fingerPrint: " + fingerPrint);
                }
                // A final copy that the response callback compares against.
                final String finalFingerPrint = fingerPrint;
                PosterRequest request = new PosterRequest(fingerPrint);
                subscription = request.request().subscribe(new Action1<VipLyricPosterResult>() {
                    @Override
                    public void call(VipLyricPosterResult result) {
                        if (LogUtils.isDebug) {
                            LogUtils.i("ShareLyricPosterRecyclerView", "vipLyricPosterResult: " + result);
                        }
                            handleResult(result);
                    }

                    public void handleResult(final VipLyricPosterResult result) {
                        if (result != null && result.getData() != null) {
                            String newFingerprint = result.getData().getFingerprint();
                            // The posters are replaced only if the fingerprint changed. For
                            // example, stored "abc" and returned "abc" means nothing happens,
                            // while "abd" updates the posters, the preference and the cache file.
                            if (!TextUtils.equals(finalFingerPrint, newFingerprint)) {
                                ConnectionState.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setPosters(result.getData().getPosters());
                                    }
                                });
                                SettingPrefs.getInstance().putString("vipLyricPosterFingerprint", newFingerprint);
                                try {
                                    Gson gson = new Gson();
                                    // The cache is rewritten from the re-serialised response at
                                    // the same path that was read above.
                                    FileUtils.writeFile(gson.toJson(result), cachePath);
                                }catch (Exception e){
                                    if (LogUtils.isDebug) {
                                        LogUtils.i("ShareLyricPosterRecyclerView", "gson eception : " + e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged, so any posters taken from the cache stay on
                        // screen.
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        throwable.printStackTrace();
                        if (LogUtils.isDebug) {
                            LogUtils.i("ShareLyricPosterRecyclerView", "throwable: " + throwable.getMessage());
                        }
                    }
                });
            }
        });
    }

    public void setSingerData(String singerName) {
        this.singerName = singerName;
    }

    /**
     * Rebuilds the list so the custom item sits at index 2, then selects index 2. With an empty
     * path, index 2 holds whatever item comes next.
     */
    public void setCustomPicPath(String path) {
        customPicPath = path;
        adapter.setData(buildItemList());
        adapter.notifyDataSetChanged();
        adapter.selectItem(2);
    }

    public void selectLetterhead() {
        // The letterhead is always built at index 1.
        adapter.selectItem(1);
    }

    /**
     * A null list is ignored. The list is rebuilt only when at least one path is new.
     */
    public void addPickedPaths(ArrayList<String> paths) {
        boolean changed = false;
        if (paths != null) {
            for (String path : paths) {
                if (!pickedPaths.contains(path)) {
                    pickedPaths.add(path);
                    changed = true;
                }
            }
        }
        if (changed) {
            adapter.setData(buildItemList());
            adapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        adapter = new PosterAdapter(getContext(), buildItemList());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(mLayoutManager);

        // The header is inflated without a parent and added before the adapter is set.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.share_lyric_siger_pic_head, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // tracking errors are ignored
                }
                EventBus.getDefault().post(new PosterEvent(PosterEvent.ACTION_HEADER_CLICK));
            }
        });
        addHeaderView(headerView);
        setAdapter(adapter);
    }

    /**
     * Fixed order: default at 0, letterhead at 1, an optional custom item at 2, then the picked
     * photos, then the posters.
     */
    private ArrayList<PosterItem> buildItemList() {
        boolean vipPosterAdded = false;
        ArrayList<PosterItem> datas = new ArrayList<>();
        datas.add(0, new PosterItem(PosterItem.TYPE_DEFAULT, singerName, "默认写真"));
        datas.add(1, new PosterItem(PosterItem.TYPE_LETTERHEAD, "", "信笺"));
        if(!TextUtils.isEmpty(customPicPath)){
            datas.add(2, new PosterItem(PosterItem.TYPE_CUSTOM, customPicPath, "自定义"));
        }
        for (int i = 0; i < pickedPaths.size(); i++) {
            String path = pickedPaths.get(i);
            datas.add(new PosterItem(PosterItem.TYPE_SINGER_PIC, path, "歌手写真"));
        }

        if(posters != null){
            for(VipLyricPosterResult.DataBean.Poster poster : posters){
                PosterItem item = new PosterItem(PosterItem.TYPE_VIP_POSTER, poster.getThumbnail(),  poster.getTitle());
                item.poster = poster;
                // The first poster with permission "1" goes to index 3 when the list already has
                // more than 3 items. For example, default, letterhead, custom and two picked
                // photos make 5 items, so it lands before the picked photos. Every other poster is
                // appended.
                if("1".equals(poster.getPermission()) && vipPosterAdded == false && datas.size() > 3){
                    datas.add(3, item);
                    vipPosterAdded = true;
                }else{
                    datas.add(item);
                }
            }
        }

        return datas;
    }

    public void release() {
        if (adapter != null) {
            adapter.reset();
        }
        if (pickedPaths != null) {
            pickedPaths.clear();
        }
        if(subscription != null){
            subscription.unsubscribe();
        }
    }

    /**
     * Does nothing before initAdapter has created the adapter.
     */
    public void refreshData(){
        if (adapter != null) {
           adapter.setData(buildItemList());
           adapter.notifyDataSetChanged();
        }
    }

    /**
     * what is ACTION_SELECT with args (position, PosterItem), or ACTION_HEADER_CLICK with no args.
     */
    public static class PosterEvent extends BaseEventBusEvent {
        public static short ACTION_SELECT = 1;
        public static short ACTION_HEADER_CLICK = 2;

        public PosterEvent(short what, Object... obj) {
            this.what = what;
            this.args = obj;
        }
    }

    /**
     * Called on the UI thread by getVipLyricPoster, and rebuilds the whole list.
     */
    public void setPosters(ArrayList<VipLyricPosterResult.DataBean.Poster> posters){
        this.posters = posters;
        refreshData();
    }
}
