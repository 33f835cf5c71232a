/*
 * One shared instance starts the background parts once per process run. launch is synchronized and
 * sets launched before any work, so repeated or concurrent calls return at once. The calls run in
 * a fixed order that ends with starting the playback service.
 */
package com.zaltatro.android.app.boot.launcher;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zaltatro.android.app.receiver.ListenNetStateReceiver;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.fees.MusicFeesDispatcher;
import com.zaltatro.common.msgcenter.uikitmsg.model.UikitMsgBackgroudProcess;
import com.zaltatro.common.push.oppo.OppoPushManager;
import com.zaltatro.common.push.vivo.VivoPushManager;
import com.zaltatro.common.sharelib.ShareLibraryManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.musicfees.feefront.FeeFrontInterceptActivity;
import com.zaltatro.framework.service.KGPlaybackService;
import com.zaltatro.framework.service.notification.PlaybackNotificationManager;
import com.zaltatro.framework.service.notification.PlaybackNotificationViews;

/**
 * Starts the app's background parts once the main process may run them (after the basic
 * permission flow).
 */
public class BootLauncher {
    private static final BootLauncher instance = new BootLauncher();

    private boolean launched;

    public static BootLauncher getInstance() {
        return instance;
    }

    public synchronized void launch() {
        if (launched) {
            return;
        }
        // The flag is set before the init calls, so if one of them throws, later calls still don't
        // retry the launch.
        launched = true;
        LogUtils.info("BootLauncher", "launch");
        UikitMsgBackgroudProcess.getInstance().init();
        VivoPushManager.init(KGCommonApplication.getContext());
        OppoPushManager.init(KGCommonApplication.getContext());
        // One receiver for the whole run: it keeps the last network type between broadcasts.
        if (!ListenNetStateReceiver.sNetListenerRegistered) {
            ListenNetStateReceiver.sNetListenerRegistered = true;
            KGCommonApplication.getContext().registerReceiver(new ListenNetStateReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        ShareLibraryManager.getInstance();
        MusicFeesDispatcher.register(FeeFrontInterceptActivity.FEES_CALLBACK);
        // The notification view factory is in place before KGPlaybackService.start on the next
        // line.
        PlaybackNotificationManager.setViewFactory(new PlaybackNotificationViews(KGCommonApplication.getContext()));
        KGPlaybackService.start(KGCommonApplication.getContext());
    }
}
