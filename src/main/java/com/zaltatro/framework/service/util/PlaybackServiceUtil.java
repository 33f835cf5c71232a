package com.zaltatro.framework.service.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.LocalMusicRefresher;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.fees.MusicFeesDispatcher;
import com.zaltatro.common.fees.PlaybackCallback;
import com.zaltatro.common.musicfees.mediastore.entity.HashOffset;
import com.zaltatro.common.player.config.PlayerConfig;
import com.zaltatro.common.player.config.PlayerConfigEx;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.scan.ScanPathHelper;
import com.zaltatro.common.utils.KGFile;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtil;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.framework.audioad.AudioAdManager;
import com.zaltatro.framework.audioad.entity.SimpleAudioAdInfo;
import com.zaltatro.framework.avatar.protocol.AvatarSwitchTracker;
import com.zaltatro.framework.database.local.LocalMusicDao;
import com.zaltatro.framework.lyric.LyricSwitchTracker;
import com.zaltatro.framework.musicfees.entity.AudioAdFeesInfo;
import com.zaltatro.framework.musicfees.entity.MusicTransParamEnenty;
import com.zaltatro.framework.service.IPlaybackService;
import com.zaltatro.framework.service.TraceInfoBuilder;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.ipc.core.ServiceConnector;
import com.zaltatro.framework.service.ipc.local.scan.FileScanner;
import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;
import com.zaltatro.framework.specialradio.entity.SpecialRadioEntity;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceTask;
import com.zaltatro.framework.statistics.error.ErrorReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static facade over the IPlaybackService binder. When an ad is playing, most playback calls are
 * routed to the matching "remote" operation. Failed IPC is reported and turned into a default
 * return value instead of an exception, so false, -1, "" or null can mean either a real answer or
 * a failed call.
 */
public class PlaybackServiceUtil {
    private static Bitmap mCachedBit = null;
    private static final BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
    private static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
    private static String mLastPlayListHash = "";
    private static int mCurrSongListId = -1;
    private static String mLastHash = "";
    private static long mLastSongId = -1L;
    private static final String sExternalMediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString();
    public static volatile boolean sStateDirty = false;

    private static AtomicInteger requestCounter = new AtomicInteger();
    private static ServiceConnector<IPlaybackService> serviceConnector = new ServiceConnector<IPlaybackService>("@2:@manual:PlaybackManager") {
        @Override
        public IPlaybackService toService(IBinder binder) {
            if (binder != null && deathRecipient == null) {
                try {
                    // The recipient is registered only while none is held, so repeated toService
                    // calls on a live binder never stack registrations. binderDied clears it
                    // again, so the next binder handed in gets a fresh link.
                    binder.linkToDeath(deathRecipient = new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            deathRecipient = null;
                            binder.unlinkToDeath(this, 0);
                            ServiceLogger.log("PlaybackServiceUtil", "PlaybackManager died");
                        }
                    }, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return IPlaybackService.Stub.asInterface(binder);
        }

        // getAndIncrement returns the value before counting, so the first miss logs and then every
        // 30th, at calls 1, 31, 61. The printed counter is already incremented and reads
        // "onNoService-1", "-31", and so on.
        @Override
        public void onNoService() {
            // Log only every 30th miss
            if (noServiceCounter.getAndIncrement() % 30 == 0)
                ServiceLogger.log("PlaybackServiceUtil", "onNoService-" + noServiceCounter);
        }

        IBinder.DeathRecipient deathRecipient;
        private AtomicInteger noServiceCounter = new AtomicInteger();
    };

    /**
     * This is the only entry point that lets IpcServiceException escape. Every wrapper below
     * catches it together with RemoteException and falls back to a default value.
     */
    public static IPlaybackService getService()
        throws IpcServiceException {
        final IPlaybackService service = serviceConnector.getService();
        checkServiceAlive(service);
        return service;
    }

    /**
     * A null service passes through without logging. A dead binder is only logged here and is
     * still handed back, so the call made on it fails with a RemoteException that each wrapper
     * catches. The counter advances only on dead-binder hits and logs on the 1st, 31st, 61st, and
     * so on.
     */
    private static void checkServiceAlive(IPlaybackService service) {
        if (service == null || service.asBinder().isBinderAlive()) return;
        if (requestCounter.getAndIncrement() % 30 == 0) {
            ServiceLogger.log("PlaybackServiceUtil", "Service " + service + " not alive-" + requestCounter);
        }
    }

    /**
     * Reads cached player state rather than making a blocking service call.
     */
    public static boolean isPlaying() {
        return checkPlaying(true);
    }

    /**
     * Failures are printed only in debug builds and are otherwise dropped without reporting.
     */
    public static void sendIntent(Intent intent) {
        try {
            getService().sendIntent(intent);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug)
                e.printStackTrace();
        }
    }

    /**
     * With byThread set, the answer comes from the cached PlayerStateCache entry for the current
     * index and needs no IPC. Without it, the service is asked directly and a failed call counts
     * as not playing. While an ad plays, the service answer is always used.
     */
    public static boolean checkPlaying(boolean byThread) {
        boolean isPlaying;
        if (isAdPlaying()) {
            isPlaying = isServicePlaying();
        } else {
            if (byThread) {
                int index = PlayerStateCache.getInstance().getCurrentIndex();
                isPlaying = PlayerStateCache.getInstance().isPlaying(index);
            } else {
                try {
                    isPlaying = getService().isPlaying();
                } catch (IpcServiceException | RemoteException e) {
                    ErrorReporter.getInstance().report(e);
                    isPlaying = false;
                }
            }
        }
        return isPlaying;
    }

    private static boolean checkServiceBinded() {
        return true;
    }

    @SuppressLint("SdCardPath")
    public static void playLocalFile(final String path, final PlaybackCallback callback) {
        if (!checkServiceBinded())
            return;
        try {
            final Initiator initiator = Initiator.create(536870912L);
            // The queue is reloaded before any lookup, so it is refreshed even when no song is
            // found and nothing gets inserted.
            reloadQueue();
            final Context context = KGCommonApplication.getContext();
            LocalMusic local = LocalMusicDao.queryByPath(path);
            if (local != null) {
                insertSong(context, local.toSong(), true, initiator, callback);
                return;
            }

            ArrayList<HashSet<String>> defaultAndCustomPaths = ScanPathHelper.getDefaultAndCustomPaths();

            // Look the file up again under each alternative storage root
            for (String path2 : defaultAndCustomPaths.get(0)) {
                if (path.toLowerCase().startsWith(path2.toLowerCase())) {
                    for (String path3 : defaultAndCustomPaths.get(1)) {
                        local = LocalMusicDao.queryByPath(path.replace(path2, path3));
                        if (local != null) {
                            insertSong(context, local.toSong(), true, initiator, callback);
                            return;
                        }
                    }
                }
            }

            String[] paths = {
                "/mnt/sdcard/"
            };
            for (int i = 0; i < paths.length; i++) {
                if (path.toLowerCase().startsWith(paths[i].toLowerCase())) {
                    for (String path3 : defaultAndCustomPaths.get(1)) {
                        local = LocalMusicDao.queryByPath(path.replace(paths[i], path3));
                        if (local != null) {
                            insertSong(context, local.toSong(), true, initiator, callback);
                            return;
                        }
                    }
                }
            }
            
            if(StringUtil.isEmpty(path))
                return;
            
            KGFile file = new KGFile(path);
            if(!file.exists())
                return;
            
            // The file exists but is not in the database yet. After the scan it is queried again,
            // and if it still isn't there the method returns without inserting anything or calling
            // the callback.
            FileScanner.scanFile(path, false, false);
            local = LocalMusicDao.queryByPath(path);
            if (null == local)
                return;
            insertSong(context, local.toSong(), true, initiator, callback);
            // The library refresh runs only on this path, where the scan may have added a new row.
            LocalMusicRefresher.refresh();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void startAllQualityDownlaodTask(int quality, PlaybackCallback callback, String hash) {
        MusicFeesDispatcher.startAllQualityDownloadTask(quality, callback, hash);
    }

    public static void registerFeesCallback(PlaybackCallback callback) {
        MusicFeesDispatcher.register(callback);
    }

    public static void dispatchFees(KGMusicWrapper wrapper, String hash, int quality, boolean showTips, AudioAdFeesInfo adInfo,
            boolean isOverSeas, PlaybackCallback mCallback) {
        MusicFeesDispatcher.dispatch(wrapper, hash, quality, showTips, adInfo, isOverSeas, mCallback);
    }

    /**
     * Returns false both when the service declines the config and when the call fails. The same
     * holds for setPlayerConfigEx.
     */
    public static boolean setPlayerConfig(PlayerConfig config, int reason) {
        boolean ret = false;
        try {
            ret = getService().setPlayerConfig(config, reason);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug)
                e.printStackTrace();
        }
        return ret;
    }

    public static boolean setPlayerConfigEx(PlayerConfigEx config, int reason) {
        boolean ret = false;
        try {
            ret = getService().setPlayerConfigEx(config, reason);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug)
                e.printStackTrace();
        }
        return ret;
    }

    public static void play() {
        startPlayback(0);
    }

    /**
     * PlayCommandHelper is notified before the service call. If getService throws, onPlay has
     * already run even though play never reached the service.
     */
    public static void startPlayback(int flags) {
        if (isAdPlaying()) {
            PlaybackServiceUtil.playRemote(flags);
        } else {
            try {
                PlayCommandHelper.getInstance().onPlay(flags);
                getService().play(flags);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void setUserSelQuality(String hash, int q, boolean clearOtherQuality) {
        try {
            getService().setUserSelQuality(hash, q, clearOtherQuality);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void pause() {
        pause(0);
    }

    public static void pause(int flags) {
        if (isAdPlaying()) {
            PlaybackServiceUtil.pauseRemote(flags);
        } else {
            try {
                getService().pause(flags);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * While an ad plays, stopping only pauses the remote side with flag 0. The main player's
     * stopPlayback is not called.
     */
    public static void stopPlayback() {
        if (isAdPlaying()) {
            PlaybackServiceUtil.pauseRemote(0);
        } else {
            try {
                getService().stopPlayback();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void pauseWhenExit() {
        if (checkServiceBinded()) {
            try {
                getService().pauseWhenExit();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void notifyServiceAt(int op) {
        if (checkServiceBinded()) {
            try {
                getService().notifyServiceAt(op);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * The call is posted to UiWorker, so this returns before the IPC happens. Failures are
     * reported on the worker's thread.
     */
    public static void retryDownloadAndPlayMusic() {
        if (checkServiceBinded()) {
            UiWorker.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getService().retryDownloadAndPlayMusic();
                    } catch (IpcServiceException | RemoteException e) {
                        ErrorReporter.getInstance().report(e);
                    }
                }
            });
        }
    }

    public static void setRemoteFlag(boolean skipFees) {
        if (checkServiceBinded()) {
            try {
                getService().setRemoteFlag(skipFees);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static boolean isServicePlaying() {
        boolean ret = false;
        try {
            ret = getService().isServicePlaying();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;

    }

    public static void pauseRemote(int r) {
        try {
            getService().pauseRemote(r);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void playRemote(int r) {
        try {
            getService().playRemote(r);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void setRemoteMode(int idx) {
        try {
            getService().setRemoteMode(idx);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void setRemoteIndex(int idx) {
        try {
            getService().setRemoteIndex(idx);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Returns -1 when the call fails. getRemotePosition uses the same default.
     */
    public static long getRemoteDuration() {
        long ret = -1;
        try {
            ret = getService().getRemoteDuration();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static long getRemotePosition() {
        long ret = -1;
        try {
            ret = getService().getRemotePosition();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static boolean checkRemoteFlag(int flag) {
        boolean ret = false;
        try {
            ret = getService().checkRemoteFlag(flag);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    /**
     * The string getters fall back to "" on failure. getSpecialRadioTag falls back to null
     * instead.
     */
    public static String getRemoteTag() {
        String ret = "";
        try {
            ret = getService().getRemoteTag();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static String getRemoteName() {
        String ret = "";
        try {
            ret = getService().getRemoteName();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static String getRemoteId() {
        String ret = "";
        try {
            ret = getService().getRemoteId();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    /**
     * Returns null when the call fails or the service has no wrapper.
     */
    public static KGMusicWrapper getRemoteWrapper() {
        KGMusicWrapper ret = null;
        try {
            ret = getService().getRemoteWrapper();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static boolean isRemoteEnabled() {
        boolean ret = false;
        try {
            ret = getService().isRemoteEnabled();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static boolean isRemoteReady() {
        boolean ret = false;
        try {
            ret = getService().isRemoteReady();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static void setRemoteOptionA(boolean v) {
        try {
            getService().setRemoteOptionA(v);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void setRemoteOptionB(boolean v) {
        try {
            getService().setRemoteOptionB(v);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void setRemoteOptionC(boolean v) {
        try {
            getService().setRemoteOptionC(v);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void resetRemoteState() {
        try {
            getService().resetRemoteState();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void clearRemoteState() {
        try {
            getService().clearRemoteState();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void setSpecialRadio(SpecialRadioEntity src) {
        try {
            getService().setSpecialRadio(src);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static SpecialRadioEntity getSpecialRadio() {
        SpecialRadioEntity ret = null;
        try {
            ret = getService().getSpecialRadio();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static String getSpecialRadioTag() {
        String ret = null;
        try {
            ret = getService().getSpecialRadioTag();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static void addWrappersRemote(KGMusicWrapper[] src) {
        try {
            getService().addWrappersRemote(src);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static void clearRemoteItem(String id) {
        try {
            getService().clearRemoteItem(id);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Returns null when the call fails, so callers must handle both null and an empty array.
     */
    public static KGMusicWrapper[] getRemoteWrappers() {
        KGMusicWrapper[] ret = null;
        try {
            ret = getService().getRemoteWrappers();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static boolean hasRemoteItems() {
        boolean ret = false;
        try {
            ret = getService().hasRemoteItems();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    /**
     * The failure default is true here and in isRemoteAllowed, unlike the other remote boolean
     * queries, which fall back to false.
     */
    public static boolean isRemoteAvailable() {
        boolean ret = true;
        try {
            ret = getService().isRemoteAvailable();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static boolean isRemoteOnline() {
        boolean ret = false;
        try {
            ret = getService().isRemoteOnline();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static boolean isRemoteAllowed() {
        boolean ret = true;
        try {
            ret = getService().isRemoteAllowed();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static boolean isRemoteBusy() {
        boolean ret = false;
        try {
            ret = getService().isRemoteBusy();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    public static void queueRemoteWrapper(KGMusicWrapper src) {
        try {
            getService().queueRemoteWrapper(src);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public static boolean isAdPlaying() {
        // Defaults to the local AudioAdManager check when called in the foreground process.
        return isAdPlaying(true);
    }

    /**
     * In the foreground process with byPlayThread set, the answer comes from AudioAdManager
     * without IPC. In any other case it costs a service round trip through isRemoteEnabled, which
     * yields false if that call fails.
     */
    public static boolean isAdPlaying(boolean byPlayThread) {
        if(byPlayThread && KGCommonApplication.isForeProcess())
            return AudioAdManager.getInstance().isAdPlaying();
        else
            return isRemoteEnabled();
    }

    /**
     * The remote position is in milliseconds and is truncated to whole seconds before being
     * compared with the ad duration. For a duration of 15, 15500 ms gives 15 and reports false,
     * while 16000 ms gives 16 and reports true. A failed position read returns -1, which divides
     * to 0.
     */
    public static boolean isAdTimeUp() {
        KGMusicWrapper sWrapper = PlaybackServiceUtil.getRemoteWrapper();
        if (sWrapper != null && sWrapper.getAudioAdInfo() != null) {
            SimpleAudioAdInfo adInfo = sWrapper.getAudioAdInfo();
            if (PlaybackServiceUtil.getRemotePosition() / 1000 > adInfo.getAdDuration())
                return true;
        }
        return false;
    }

    /**
     * While an ad is playing this answers false without asking the service.
     */
    public static boolean isRemoteRunning() {
        if(!isAdPlaying()){
            try {
                return getService().isRemoteRunning();
            } catch (IpcServiceException ipcServiceException) {
                ErrorReporter.getInstance().report(ipcServiceException);
            } catch (RemoteException remoteException) {
                ErrorReporter.getInstance().report(remoteException);
            }
        }
        return false;
    }

    public static MusicTransParamEnenty getTransParams() {
        MusicTransParamEnenty ret = null;
        try {
            ret = getService().getTransParams();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    /**
     * Returns null both while an ad is playing and when the call fails.
     */
    public static HashOffset getHashOffset() {
        if(!isAdPlaying()){
            try {
                return getService().getHashOffset();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return null;
    }

    /**
     * The current-index cache is used by default. Call getDurationFrom(false) to ask the service
     * directly.
     */
    public static long getDuration() {
        return checkServiceBinded() ? getDurationFrom(true) : -1;
    }

    /**
     * Same source rules as checkPlaying. Both a failed service call and the default path yield -1.
     */
    public static long getDurationFrom(boolean byThread) {
        long duration;
        if (isAdPlaying()) {
            duration = getRemoteDuration();
        } else {
            if (byThread) {
                int index = PlayerStateCache.getInstance().getCurrentIndex();
                duration = PlayerStateCache.getInstance().getDuration(index);
            } else {
                try {
                    duration = getService().getDuration();
                } catch (RemoteException | IpcServiceException e) {
                    ErrorReporter.getInstance().report(e);
                    duration = -1;
                }
            }
        }
        return duration;
    }

    /**
     * The current-index cache is used by default. Call getPositionFrom(false) to ask the service
     * directly.
     */
    public static long getCurrentPosition() {
        return checkServiceBinded() ? getPositionFrom(true) : -1;
    }

    /**
     * Read from the cache only, with no service call. It is not switched to the remote side while
     * an ad plays.
     */
    public static float getCurrentVolumeLevel() {
        return PlayerStateCache.getInstance().getVolume(PlayerStateCache.getInstance().getCurrentIndex());
    }

    /**
     * Same source rules as getDurationFrom, with -1 when the service call fails.
     */
    public static long getPositionFrom(boolean byThread) {
        long position;
        if (isAdPlaying()) {
            position = getRemotePosition();
        } else {
            if (byThread) {
                int index = PlayerStateCache.getInstance().getCurrentIndex();
                position = PlayerStateCache.getInstance().getPosition(index);
            } else {
                try {
                    position = getService().getPosition();
                } catch (RemoteException | IpcServiceException e) {
                    if (LogUtils.isDebug)
                        LogUtils.debug("PlaybackServiceUtil::ServiceUtil ", "getCurrentPosition RemoteException = " + e.getMessage());
                    ErrorReporter.getInstance().report(e);
                    position = -1;
                }
            }
        }
        return position;
    }

    /**
     * While an ad is playing, op is forwarded to setRemoteMode, and the trackers are not told
     * about the switch.
     */
    public static void playPrevious(int op) {
        if(isAdPlaying()) {
            PlaybackServiceUtil.setRemoteMode(op);
        }
        else {
            if (checkServiceBinded()) {
                try {
                    AvatarSwitchTracker.getInstance().onSwitch("previous");
                    LyricSwitchTracker.getInstance().onSwitch("previous");
                    getService().playPrevious(op);
                } catch (IpcServiceException | RemoteException e) {
                    ErrorReporter.getInstance().report(e);
                }
            }
        }
    }

    /**
     * While an ad is playing, op is forwarded to setRemoteIndex. Otherwise the trackers are
     * notified before the service switches tracks.
     */
    public static void playNext(int op) {
        if(isAdPlaying()) {
            PlaybackServiceUtil.setRemoteIndex(op);
        }
        else {
            if (checkServiceBinded()) {
                try {
                    AvatarSwitchTracker.getInstance().onSwitch("next");
                    LyricSwitchTracker.getInstance().onSwitch("next");
                    getService().playNext(op);
                    // The current song is read only after playNext has returned, and the trace is
                    // sent only when getMusicType() equals 1 and a song is present.
                    if(getMusicType() == 1) {
                        KGSong sCurrentSong = PlaybackServiceUtil.getCurKGSong();
                        if(null != sCurrentSong) {
                            PlayTraceTask.send(TraceInfoBuilder.build(sCurrentSong.getHash(), "", sCurrentSong.getSource()));
                        }
                    }
                } catch (IpcServiceException | RemoteException e) {
                    ErrorReporter.getInstance().report(e);
                }
            }
        }
    }

}
