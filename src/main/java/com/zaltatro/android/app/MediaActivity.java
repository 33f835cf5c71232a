/*
 * Starts the app's main screen. On a fresh start it opens NavigationFragment and traces the
 * session. It then creates the playing bar and starts the boot, either at once or after the
 * permission dialog. For a logged-in user it also fetches the youth mode status. That status
 * arrives through RxJava in YoungModeInfoAction, which saves it, or in YoungModeErrorAction, which
 * drops the error.
 */
package com.zaltatro.android.app;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBarPanel;
import com.zaltatro.android.app.boot.launcher.BootLauncher;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.SessionStatusTask;
import com.zaltatro.android.app.setting.youthmode.YouthModeApi;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * The launcher activity: hosts the app's fragment stack with {@link NavigationFragment} as its
 * main page, and runs the start's basic-permission flow, after which the app boots.
 */
public class MediaActivity extends FrameworkActivity {
    public static WeakReference<MediaActivity> instanceRef;

    Dialog youngModeDialog;
    PlayingBarPanel playingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaced on every onCreate, so it points at the newest instance; the weak reference lets
        // a destroyed activity be collected.
        instanceRef = new WeakReference<>(this);
        // A non-null state means the activity is being recreated, so the main page is not started
        // again and the session trace is not repeated.
        if (savedInstanceState == null) {
            startFragment(NavigationFragment.class, new Bundle());
            BackgroundServiceUtil.trace(new SessionStatusTask(this, getIntent().getAction(), false));
        }
        // Made on every create, recreation included.
        playingBar = new PlayingBarPanel(this);
        if (KGCommonApplication.hasBasicPermission()) {
            BootLauncher.getInstance().launch();
        } else {
            // Of the three callbacks, the first does nothing, the second boots without recording a
            // grant, and the third records the grant and then boots.
            PermissionHandler.showBasicAcquireDialog(this, () -> { },
                    () -> BootLauncher.getInstance().launch(),
                    (dialog, which) -> {
                        KGCommonApplication.setHasBasicPermission(true);
                        BootLauncher.getInstance().launch();
                    });
        }
        if (EnvironmentUtils.isLogin()) {
            // The map turns a null or failed result into null and a success into its data as JSON,
            // so the info action only ever gets a String or null.
            YouthModeApi.fetchYouthModeStatus()
                    .map(result -> result == null || !result.isSuccess() ? null : new Gson().toJson(result.getData()))
                    .subscribe(new YoungModeInfoAction(this), new YoungModeErrorAction(this));
        }
    }

    /**
     * Empty or null info is ignored, and the dialog stays open. Otherwise the open dialog is closed
     * first, then the info is set in memory and saved.
     */
    static class YoungModeInfoAction implements rx.functions.Action1 {
        YoungModeInfoAction(MediaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Object v) {
            // The cast holds because the map above yields a String or null.
            showParentalPatternState((String) v);
        }

        final MediaActivity activity;

        public void showParentalPatternState(String info) {
            if(!TextUtils.isEmpty(info)) {
                if(activity.youngModeDialog != null && activity.youngModeDialog.isShowing()) {
                    activity.youngModeDialog.dismiss();
                }
                EnvironmentUtils.setYoungModeInfo(info);
                SettingsStore.getInstance().saveYoungModeInfo(info);
                LogUtils.log("checkYoungModoCloudInfo", "checkYoungModoCloudInfo show PWParentalPatternStateActivity");
            }
        }

    }

    static class YoungModeErrorAction implements rx.functions.Action1 {
        YoungModeErrorAction(MediaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Object v) {
            // RxJava hands the error over as a Throwable, so the cast holds.
            handleError((Throwable) v);
        }

        final MediaActivity activity;

        /**
         * Errors are ignored, so the screen and the saved state stay as they were.
         */
        public void handleError(Throwable t) {
        }

    }
}
