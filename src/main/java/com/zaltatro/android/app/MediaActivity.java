package com.zaltatro.android.app;

import android.app.Dialog;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBarPanel;
import com.zaltatro.android.app.boot.launcher.BootLauncher;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.SessionStatusTask;
import com.zaltatro.android.app.setting.youthmode.YouthModeApi;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.permission.PermissionHandler;

import java.lang.ref.WeakReference;

/**
 * The launcher activity: hosts the app's fragment stack with {@link NavigationFragment} as its
 * main page, and runs the start's basic-permission flow, after which the app boots.
 * It declares no anonymous classes: its {@code MediaActivity$N} names are taken by other files.
 */
public class MediaActivity extends FrameworkActivity {
    public static WeakReference<MediaActivity> instanceRef;

    Dialog youngModeDialog;
    PlayingBarPanel playingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceRef = new WeakReference<>(this);
        if (savedInstanceState == null) {
            startFragment(NavigationFragment.class, new Bundle());
            BackgroundServiceUtil.trace(new SessionStatusTask(this, getIntent().getAction(), false));
        }
        playingBar = new PlayingBarPanel(this);
        if (KGCommonApplication.hasBasicPermission()) {
            BootLauncher.getInstance().launch();
        } else {
            PermissionHandler.showBasicAcquireDialog(this, () -> { },
                    () -> BootLauncher.getInstance().launch(),
                    (dialog, which) -> {
                        KGCommonApplication.setHasBasicPermission(true);
                        BootLauncher.getInstance().launch();
                    });
        }
        if (EnvironmentUtils.isLogin()) {
            YouthModeApi.fetchYouthModeStatus()
                    .map(result -> result == null || !result.isSuccess() ? null : new Gson().toJson(result.getData()))
                    .subscribe(new MediaActivity$1(this), new MediaActivity$12(this));
        }
    }
}
