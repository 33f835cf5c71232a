/*
 * Reacts to connectivity-change broadcasts by classifying the current network and refreshing
 * playback-side network state. Each change notifies the file service helper, clears renderer
 * search info and schedules a new renderer search on UiWorker. When the type differs from the last
 * one seen, it retries interrupted online playback, restarts FM and notifies the rest of the app.
 * The previous and current type are instance fields, so the comparison only holds across
 * broadcasts delivered to the same receiver object. On mobile data, the restarted FM stream is
 * stopped again if offline mode or traffic protection rules it out.
 */
package com.zaltatro.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.filemanager.service.util.FileServiceNetHelper;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.framework.common.utils.stacktrace.MainThreadHandler;
import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;
import com.zaltatro.framework.service.ipc.core.network.NetStateNotifier;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class ListenNetStateReceiver extends BroadcastReceiver {

    public static boolean sRetryOnNetRestore = false;
    public static boolean sNetListenerRegistered = false;
    /**
     * 0 matches none of the codes assigned below (1 none, 2 mobile, 3 Wi‑Fi), so the first change
     * broadcast always counts as a new state.
     */
    private int preNetType = 0;
    private int curNetType = 0;
    /**
     * Stays true until the first connected state is handled, which suppresses the mobile-network
     * tip for that first connection.
     */
    private boolean firstConnect = true;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (LogUtils.DEBUG)
            LogUtils.logDebug("DLNA", "netchange " + intent.getAction());
        // Any other action skips all handling.
        boolean isNetChange = intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            if (isNetChange) {
                FileServiceNetHelper.onNetworkChanged();
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Mobile is tested first, so when both networks report connected the type is 2.
                if (mobNetInfo != null && mobNetInfo.isConnected()) {
                    curNetType = 2;//移动数据流量
                } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    curNetType = 3;//WI-FI网络
                } else {
                    curNetType = 1;//无网络
                }

                if (LogUtils.DEBUG)
                    LogUtils.log("mCurNetType : " + curNetType + " mPreNetType : " + preNetType);

                PlaybackServiceUtil.clearSearchInfo();

                try {
                    UiWorker.getInstance().execute(new Runnable() {

                        @Override
                        public void run() {
                            PlaybackServiceUtil.searchRenderer(false);

                        }
                    });
                } catch (Error e) {
                }

                /**
                 * 如果是相同的网络状态就不执行后面的代码
                 */

                if (curNetType != preNetType) {
                    preNetType = curNetType;
                    if (curNetType == 2 || curNetType == 3) {

                        // On Wi‑Fi the music retry is unconditional. On mobile it needs online
                        // mode with traffic protection off; for example, mobile with protection on
                        // skips the retry.
                        if (PlaybackServiceUtil.isNetPlay() && (curNetType == 3
                                || (EnvironmentUtils.isOnlineMode() && !DeviceUtils.isTrafficProtectionOn(context)))) {
                            PlaybackServiceUtil.retryDownloadAndPlayMusic();
                        }

                        if (KGFmPlaybackServiceUtil.isKGFmPlaying() ||
                                KGFmPlaybackServiceUtil.isKGFmBuffering()) {
                            // After 600 ms the FM stream is stopped and restarted. On mobile it
                            // may then be stopped again, and the UI is told through the
                            // offline-dialog action when not online or through the
                            // traffic-protection action.
                            new MainThreadHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    KGFmPlaybackServiceUtil.stopKGFm();
                                    KGFmPlaybackServiceUtil.playKGFm();

                                    // Reads the field when the runnable runs, so a newer broadcast
                                    // within the delay changes which branch is taken.
                                    if (curNetType == 2) {
                                        if (!EnvironmentUtils.isOnlineMode()) {
                                            KGFmPlaybackServiceUtil.stopKGFm();
                                            BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.music.playstatechanged"));
                                            BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.action.show_offline_dialog"));
                                        } else if (DeviceUtils.isTrafficProtectionOn(KGCommonApplication.getContext())) {
                                            KGFmPlaybackServiceUtil.stopKGFm();
                                            BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.music.playstatechanged"));
                                            // 流量保护
                                            BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.action.traffic.protection"));
                                        }
                                    }
                                }
                            }, 600);
                        }

                        if (!this.firstConnect && !SettingsStore.getInstance().isNetworkTipDisabled()) {
                            String netType = DeviceUtils.getNetworkTypeName(context);
                            // Only the 2G, 3G and 4G names show the mobile tip, and a DLNA session
                            // is then moved to the local player.
                            if (("2G".equals(netType)) || ("3G".equals(netType)) || ("4G".equals(netType))) {
                                KGCommonApplication.showMsg(context.getString(R.string.show_2g_3g_tips));
                                if (PlaybackServiceUtil.isUsingDLNAPlayer()) {
                                    KGCommonApplication.showLongMsg(context.getString(R.string.info_play_dlan_device_lost));
                                    PlaybackServiceUtil.switchToLocalPlayer();
                                    if (LogUtils.DEBUG) {
                                        LogUtils.logDebug("DLnaPlayerManager", "ListenNetStateReceiver PlaybackServiceUtil.switchToLocalPlayer");
                                    }
                                }
                            }
                        }
                        NetStateNotifier.getInstance().setNetworkConnected(true);
                        this.firstConnect = false;
                    }

                    // Checked on every type change, not only in the connected branch, and decided
                    // by DeviceUtils rather than by curNetType.
                    if (DeviceUtils.isNetworkConnected(context)) {
                        Intent connectSuccessIntent = new Intent("com.zaltatro.android" +
                                ".ACTION_NET_LISTEN_SUCCESS");
                        BroadcastHelper.sendBroadcast(connectSuccessIntent);
                    }
                }
            }
        } catch (Exception e1) {
            // Exceptions from any step are logged and swallowed; preNetType may already hold the
            // new type by then.
            LogUtils.logException(e1);
        }
    }
}
