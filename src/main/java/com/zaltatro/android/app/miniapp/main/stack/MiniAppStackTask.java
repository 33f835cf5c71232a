/*
 * Presents a mini-app stack task. handleStartIntent reads the task bundle from the intent, binds
 * the task type in FragmentUtils and registers a receiver that forwards playback broadcasts to the
 * view. notifyPresenter then hands that task data to the view, and onDestroy unregisters the
 * receiver and releases resources. A playing-bar state listener toggles view interactivity, and
 * dispatchAvatar routes avatar reports by player mode. handleStartIntent must run before
 * notifyPresenter, because taskData is set only there.
 */
package com.zaltatro.android.app.miniapp.main.stack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zaltatro.android.app.additionalui.playingbar.PlayingBarManager;
import com.zaltatro.android.app.player.mode.PlayerModeUtils;
import com.zaltatro.android.common.utils.ResourceCleaner;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.framework.avatar.protocol.AvatarApmReporter;
import com.zaltatro.framework.avatar.protocol.AvatarDownloadApm;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.prefs.SettingPrefs;

public class MiniAppStackTask extends MiniAppStackContract.AbstractTaskPresenter {
    /**
     * The bar being shown makes the view interactive, hidden or removed turns that off, and idle
     * leaves it as it is.
     */
    private PlayingBarManager.StateListener stateListener = new PlayingBarManager.StateListener() {
        @Override
        public void onIdle() {

        }

        @Override
        public void onHidden() {
            view.setInteractive(false);
        }

        @Override
        public void onShown() {
            view.setInteractive(true);
        }

        @Override
        public void onRemoved() {
            view.setInteractive(false);
        }
    };
    private Bundle taskData;
    private boolean hasStarted = false;
    private int taskType;
    private int startType;
    private PlayStateReceiver playStateReceiver = new PlayStateReceiver();

    /**
     * Expects the intent to carry a data bundle with task_type and start_type ints. It returns the
     * task type so the caller knows which task was bound.
     */
    public int handleStartIntent(Context context, Intent intent) {
        taskData = intent.getBundleExtra("data");

        taskType = taskData.getInt("task_type");
        startType = taskData.getInt("start_type");

        FragmentUtils.bindTask(taskType);

        playStateReceiver.registerActions();
        return taskType;
    }

    /**
     * Marks the data to hide the playing bar and gives it to the view to restore. It then asks the
     * view to save back into the same bundle, unless start type 12 means full-screen mode or no
     * delegate is bound to the task yet.
     */
    public void notifyPresenter() {
        taskData.putBoolean("felxo_fragment_has_playing_bar", false);
        view.restoreState(taskData);
        if(!isFullScreenMode() && FragmentUtils.getDelegate(taskType) != null) {
            view.saveState(taskData);
        }
    }

    public void dispatchAvatar(AvatarDownloadApm.AvatarApm apm) {
        // Skips reporting when apm is null or when PlaybackServiceUtil.isKuqunPlaying returns
        // true.
        if(apm != null && !PlaybackServiceUtil.isKuqunPlaying()) {
            PlayerModeUtils.Mode playerMode = SettingPrefs.getInstance().getPlayerMode();
            // None and the album-style and Run modes report as normal, SoClip and FullScreen
            // report as full screen, and any other mode sends no report.
            switch (playerMode) {
                case None:
                case Album:
                case Run:
                case Album_SQUARE_BIG:
                case Album_SQUARE_SMALL:
                    AvatarApmReporter.getInstance().reportNormalMode(apm);
                    break;
                case SoClip:
                case FullScreen:
                    AvatarApmReporter.getInstance().reportFullScreenMode(apm);
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Start type 12 is the only value treated as full screen.
     */
    public boolean isFullScreenMode() {
        return startType == 12;
    }

    /**
     * The receiver is unregistered before super runs, so no broadcast reaches the view during
     * teardown.
     */
    @Override
    public void onDestroy() {
        playStateReceiver.unregisterActions();
        ResourceCleaner.release();
        super.onDestroy();
    }

    /**
     * Listens for play state, metadata, queue, avatar, partial-listen, ad-mode and buffering
     * actions and passes each one straight to the presenter view's handleIntent.
     */
    private class PlayStateReceiver extends BroadcastReceiver {

        public void registerActions() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zaltatro.android.music.playstatechanged");
            filter.addAction("com.zaltatro.android.music.metachanged");
            filter.addAction("com.zaltatro.android.music.queuechanged");
            filter.addAction("com.zaltatro.android.music.avatarchanged");
            filter.addAction("com.zaltatro.android.music.listen_part_changed");
            filter.addAction("com.zaltatro.android.music.ad_mode_changed");
            filter.addAction("com.zaltatro.android.play_buffering");
            filter.addAction("com.zaltatro.android.buffering_resume_play");
            filter.addAction("com.zaltatro.android.cancel_buffering");
            BroadcastHelper.registerReceiver(this, filter);
        }

        public void unregisterActions() {
            BroadcastHelper.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            view.handleIntent(context, intent);
        }
    }
}
