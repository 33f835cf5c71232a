/*
 * Builds the user's home page. It inflates the layout, lists the user's playlists and wires three
 * entry points: new playlist, cloud sync and my works. Each click goes to a static nested listener
 * that holds the fragment and calls back into it. Cloud sync runs from the listener to a
 * CloudMusicSync callback, then to runnables posted through runOnUiThread, which spin the sync
 * icon and block clicks until the finish. The list redraws whenever PlaylistUpdateNotifier reports
 * a change, including the change this page sends after creating a playlist. Opening my works loads
 * the KTV module off the main thread, then runs a one-time user check.
 */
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
import com.zaltatro.android.app.dialog.newplaylist.NewPlaylistCallback;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.mymusic.playlist.PlaylistUpdateNotifier;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicSync;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistManager;
import com.zaltatro.framework.mymusic.cloudtool.PlaylistOperation;
import com.zaltatro.ktv.android.common.session.KtvSession;
import com.zaltatro.ktv.android.common.user.KtvUserChecker;
import com.zaltatro.ktv.framework.common.prefs.KtvPrefs;
import com.zaltatro.ktv.module.KtvModule;
import com.zaltatro.ktv.module.KtvModuleLoader;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main page ("My" tab). Its click handlers are the nested classes below.
 */
public class NavigationFragment extends DelegateFragment implements PlaylistUpdateNotifier.Listener {
    /**
     * The sync button, which also spins as the progress indicator while a sync runs.
     */
    View cloudSyncView;
    /**
     * Built once per view and shared by every sync; the start runnable starts it and the finish
     * runnable clears it.
     */
    Animation cloudSyncAnimation;
    /**
     * Only its visibility is read, when my works opens, to decide whether the red-point flag goes
     * in the bundle.
     */
    View myWorkRedPoint;
    /**
     * Reloaded from KtvPrefs each time my works opens, then passed on as KEY_OPUS_NUM.
     */
    int opusCount;
    /**
     * True until the first open of my works in this fragment instance; a new instance starts with
     * the check again.
     */
    boolean needUserCheck = true;
    /**
     * Null until onViewCreated, and showPlaylists returns early while it is, so an early notifier
     * call draws nothing.
     */
    private LinearLayout playlistsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.navigation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cloudSyncView = view.findViewById(R.id.navigation_cloud_sync);
        myWorkRedPoint = view.findViewById(R.id.navigation_my_work_red_point);
        playlistsView = (LinearLayout) view.findViewById(R.id.navigation_playlists);
        // Pivots at half the view's own width and height, so the icon turns about its centre; one
        // full turn takes 1000 ms and repeats until cleared.
        cloudSyncAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        cloudSyncAnimation.setDuration(1000);
        cloudSyncAnimation.setRepeatCount(Animation.INFINITE);
        // Each static listener gets this fragment and reaches its views and helpers through it.
        view.findViewById(R.id.navigation_new_playlist).setOnClickListener(new NewPlaylistClickListener(this));
        cloudSyncView.setOnClickListener(new CloudSyncClickListener(this));
        view.findViewById(R.id.navigation_my_work).setOnClickListener(this::openMyWork);
        // Registered here and removed in onDestroyView, so notifier redraws are tied to the view;
        // the direct showPlaylists call fills the list without waiting for a first update.
        PlaylistUpdateNotifier.getInstance().register(this);
        showPlaylists();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super ends notifier callbacks for this view before it is torn down.
        PlaylistUpdateNotifier.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Loads the KTV module, telling the user while it initialises, and opens the user's works.
     */
    private void openMyWork(View v) {
        // Because it is posted rather than run now, the tip check happens after this click
        // returns, so a module that is already ready shows no toast.
        v.post(new KtvLoadingTipRunnable(this));
        // The load runs on an io thread and its result arrives on the main thread for
        // OpenMyOpusAction; a load error is only logged, and the page is not opened.
        KtvModuleLoader.load((AbsFrameworkActivity) getActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenMyOpusAction(this), LogUtils::e);
    }

    @Override
    public void onPlaylistUpdate(int type) {
        // The notifier may call from any thread, so the redraw is handed to the UI thread; every
        // update type redraws the whole list.
        runOnUiThread(this::showPlaylists);
    }

    public void refreshAfterSync() {
        // Called from CloudSyncCallback after a successful sync, which may be off the UI thread.
        runOnUiThread(this::showPlaylists);
    }

    /**
     * Lists the user's own playlists by name.
     */
    private void showPlaylists() {
        if (playlistsView == null || getContext() == null) {
            return;
        }
        // Clearing first means a redraw replaces the rows instead of adding duplicates.
        playlistsView.removeAllViews();
        // The user id goes in as a String. With no playlists the container stays empty; otherwise
        // each playlist adds one plain TextView with its name.
        for (Playlist playlist : KGPlayListDao.queryUserPlaylists(String.valueOf(EnvironmentUtils.getUserId()), 1)) {
            TextView name = new TextView(getContext());
            name.setText(playlist.getPlaylistName());
            playlistsView.addView(name);
        }
    }

    public void runOnUiThread(Runnable runnable) {
        // With no attached activity the runnable is dropped, not queued, so callbacks after the
        // fragment leaves change nothing.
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

    static class NewPlaylistClickListener implements android.view.View.OnClickListener {
        NewPlaylistClickListener(NavigationFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Nothing is drawn here; the new playlist shows up when the callback's notifier update
         * makes showPlaylists run.
         */
        public void createNewPlaylist(View v) {
            // The initiator comes from this page's key, which ties the new playlist to the page it was
            // made from.
            Initiator initiator = Initiator.create(fragment.getPageKey());
            // An empty song list is passed, so the playlist is created empty. The success text comes
            // from resources, and the callback handles the notice after creation.
            CloudPlaylistManager.getInstance().createPlaylist(fragment.getContext(), fragment, initiator, new ArrayList(),
                    fragment.getContext().getString(R.string.kg_my_cloud_playlist_activity_new_playlist_success_message),
                    new NewPlaylistCreatedCallback(this), null,
                    1, new PlaylistOperation(2), "\u6211\u9996\u9875");
        }

        @Override
        public void onClick(View v) {
            // Click tracking must never break the click itself
            try {
                DataCollector.getInstance().trackClick(v);
            }  catch(Throwable t) {
            }
            // Reached whether tracking succeeded or threw, since the catch swallows every
            // Throwable.
            createNewPlaylist(v);
        }

        final NavigationFragment fragment;

    }

    /**
     * The create flow calls onCreated, and the page then refreshes through the notifier, not
     * through a direct call.
     */
    static class NewPlaylistCreatedCallback extends NewPlaylistCallback {
        NewPlaylistCreatedCallback(NewPlaylistClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCreated() {
            // Runs once the playlist is created and tells the shared notifier so registered listeners
            // hear of it.
            PlaylistUpdateNotifier.getInstance().notifyUpdate(11);
        }

        final NewPlaylistClickListener listener;

    }

    /**
     * Receives the loaded KtvModule on the main thread, because openMyWork observes on
     * AndroidSchedulers.mainThread.
     */
    static class OpenMyOpusAction implements rx.functions.Action1 {
        OpenMyOpusAction(NavigationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void call(Object v) {
            // The cast expects the loader to emit a KtvModule.
            openMyOpus((KtvModule) v);
        }

        final NavigationFragment fragment;

        public void openMyOpus(KtvModule module) {
            Bundle bundle = new Bundle();
            // The same player id feeds both the bundle and the per-player prefs key below.
            bundle.putInt("zone_player_id", KtvSession.getPlayerId());
            // The key is kept per player, so player 42 reads "KEY_OPUS_NUM42". The count is 0 if it
            // was never saved.
            this.fragment.opusCount = KtvPrefs.getInt("KEY_OPUS_NUM" + KtvSession.getPlayerId(), 0);
            // Kept on the fragment as well as sent in the bundle.
            bundle.putInt("KEY_OPUS_NUM", this.fragment.opusCount);
            // The flag is added only while the red point is visible.
            if(this.fragment.myWorkRedPoint != null && this.fragment.myWorkRedPoint.getVisibility() == View.VISIBLE) {
                bundle.putInt("KEY_MY_WORK_WITH_RED_POINT", 2);
            }

            // The first time the user check runs before the opus page is opened
            if(this.fragment.needUserCheck) {
                // The runnable carries the same module and bundle, so the page it opens matches
                // the direct path below, but it runs only if checkAndRun runs it.
                KtvUserChecker.checkAndRun(this.fragment.getContext(), "NavigationFragment.onClick", new OpenMyOpusRunnable(this, module, bundle), true);
                // Cleared right after the check is scheduled, whatever its result, so later opens skip
                // the check.
                this.fragment.needUserCheck = false;
            } else {
                // From the second open on, the page starts at once with no check.
                module.getKtvTarget().startFragment("MyOpusMainFragment", bundle);
            }

        }

    }

    /**
     * Holds what the first, checked open needs until KtvUserChecker runs it.
     */
    static class OpenMyOpusRunnable implements java.lang.Runnable {
        OpenMyOpusRunnable(OpenMyOpusAction listener, KtvModule info, Bundle bundle) {
            this.listener = listener;
            this.info = info;
            this.bundle = bundle;
        }

        @Override
        public void run() {
            // Delayed launch used when the user check runs first. It opens the same page with the same
            // bundle.
            info.getKtvTarget().startFragment("MyOpusMainFragment", bundle);
        }

        final KtvModule info;

        final Bundle bundle;

        final OpenMyOpusAction listener;

    }

    /**
     * Holds the fragment for its context, toasts and sync view.
     */
    static class CloudSyncClickListener implements android.view.View.OnClickListener {
        CloudSyncClickListener(NavigationFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The checks run in order. No network shows a toast, and offline mode shows its tip. The sync
         * starts only when both checks pass.
         */
        public void syncCloudMusic(View v) {
            if(!DeviceUtils.isNetworkAvailable(fragment.getContext().getApplicationContext())) {
                fragment.showToast(R.string.kg_no_available_network);
                return;
            }
            if(!EnvironmentUtils.isOnlineMode()) {
                DeviceUtils.showOfflineModeTip(fragment.getContext());
                return;
            }
            // Each click gets a new callback, which drives the spinner, click state and toasts on this
            // fragment.
            CloudMusicSync.sync(new CloudSyncCallback(this), false);
        }

        @Override
        public void onClick(View v) {
            // Click tracking must never break the click itself
            try {
                DataCollector.getInstance().trackClick(v);
            }  catch(Throwable t) {
            }
            syncCloudMusic(v);
        }

        final NavigationFragment fragment;

    }

    /**
     * Sync callbacks may come off the UI thread, so view changes are posted through runOnUiThread,
     * while toasts and refreshAfterSync are called directly.
     */
    static class CloudSyncCallback implements CloudMusicSync.Callback {
        CloudSyncCallback(CloudSyncClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSyncStart() {
            // Changes to the view go through runOnUiThread so that they run on the UI thread.
            listener.fragment.runOnUiThread(new CloudSyncStartRunnable(this));
        }

        @Override
        public void onSyncFinish(boolean success, String message) {
            if(success) {
                listener.fragment.showToast(R.string.kg_cloud_music_updat_finish);
                // The view is refreshed only after a successful sync.
                listener.fragment.refreshAfterSync();
            } else {
                listener.fragment.showTextToast(("\u540c\u6b65\u5931\u8d25"));
            }
            // Posted for both outcomes, so the sync view is always reset after a finish.
            listener.fragment.runOnUiThread(new CloudSyncFinishRunnable(this));
        }

        @Override
        public void onCancel() {
        }

        final CloudSyncClickListener listener;

    }

    static class CloudSyncStartRunnable implements java.lang.Runnable {
        CloudSyncStartRunnable(CloudSyncCallback outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            // Runs on the UI thread, so the toast and the animation start together.
            outer.listener.fragment.showToast(R.string.cloud_music_syncing);
            // Reuses the fragment's single animation object, which the finish runnable's
            // clearAnimation stops.
            outer.listener.fragment.cloudSyncView.startAnimation(outer.listener.fragment.cloudSyncAnimation);
            // Stays unclickable until onSyncFinish posts the runnable that stops the animation and
            // turns clicks back on.
            outer.listener.fragment.cloudSyncView.setClickable(false);
        }

        final CloudSyncCallback outer;

    }

    static class CloudSyncFinishRunnable implements java.lang.Runnable {
        CloudSyncFinishRunnable(CloudSyncCallback outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            // Runs after every finish, success or failure, and undoes the spin and the click block.
            outer.listener.fragment.cloudSyncView.clearAnimation();
            // Clicks come back only here, after the animation is cleared.
            outer.listener.fragment.cloudSyncView.setClickable(true);
        }

        final CloudSyncCallback outer;

    }

    /**
     * Posted from openMyWork; it holds the fragment only for its context.
     */
    static class KtvLoadingTipRunnable implements java.lang.Runnable {
        KtvLoadingTipRunnable(NavigationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Only shows a toast while the module is not ready. This runnable starts nothing itself.
            if(!KtvModuleLoader.isReady()) {
                ToastUtil.show(fragment.getContext(), "\u521d\u59cb\u5316\u4e2d,\u8bf7\u7a0d\u5019...");
            }
        }

        final NavigationFragment fragment;

    }
}
