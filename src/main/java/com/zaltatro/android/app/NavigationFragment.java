package com.zaltatro.android.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.R;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.mymusic.playlist.PlaylistUpdateNotifier;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.ktv.module.KtvModuleLoader;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main page ("My" tab). Its click handlers are the {@code NavigationFragment$N} files; it
 * declares no anonymous classes of its own, so their names stay free.
 */
public class NavigationFragment extends DelegateFragment implements PlaylistUpdateNotifier.Listener {
    View cloudSyncView;
    Animation cloudSyncAnimation;
    View myWorkRedPoint;
    int opusCount;
    boolean needUserCheck = true;
    private LinearLayout playlistsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.navigation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cloudSyncView = view.findViewById(R.id.navigation_cloud_sync);
        myWorkRedPoint = view.findViewById(R.id.navigation_my_work_red_point);
        playlistsView = (LinearLayout) view.findViewById(R.id.navigation_playlists);
        cloudSyncAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        cloudSyncAnimation.setDuration(1000);
        cloudSyncAnimation.setRepeatCount(Animation.INFINITE);
        view.findViewById(R.id.navigation_new_playlist).setOnClickListener(new NavigationFragment$6(this));
        cloudSyncView.setOnClickListener(new NavigationFragment$13(this));
        view.findViewById(R.id.navigation_my_work).setOnClickListener(this::openMyWork);
        PlaylistUpdateNotifier.getInstance().register(this);
        showPlaylists();
    }

    @Override
    public void onDestroyView() {
        PlaylistUpdateNotifier.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Loads the KTV module, telling the user while it initialises, and opens the user's works.
     */
    private void openMyWork(View v) {
        v.post(new NavigationFragment$28(this));
        KtvModuleLoader.load((AbsFrameworkActivity) getActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NavigationFragment$9(this), LogUtils::e);
    }

    @Override
    public void onPlaylistUpdate(int type) {
        runOnUiThread(this::showPlaylists);
    }

    public void refreshAfterSync() {
        runOnUiThread(this::showPlaylists);
    }

    /**
     * Lists the user's own playlists by name.
     */
    private void showPlaylists() {
        if (playlistsView == null || getContext() == null) {
            return;
        }
        playlistsView.removeAllViews();
        for (Playlist playlist : KGPlayListDao.queryUserPlaylists(String.valueOf(EnvironmentUtils.getUserId()), 1)) {
            TextView name = new TextView(getContext());
            name.setText(playlist.getPlaylistName());
            playlistsView.addView(name);
        }
    }

    public void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    public void showToast(int resId) {
        ToastUtil.show(getContext(), resId);
    }

    public void showTextToast(String text) {
        ToastUtil.show(getContext(), text);
    }
}
