/*
 * Static facade that app code uses to drive a playback service reached over a binder. A typical
 * method takes the IPlaybackService proxy from the shared ServiceConnector and forwards one call.
 * It turns IpcServiceException or RemoteException into a report or log line plus a fallback value
 * such as false, -1, -99, an empty string or null. Some reads answer locally instead, from
 * PlayerStateCache, from the FM player helper, or from an audio-ad check that sends play, pause
 * and track switches to the service's remote-item calls while an ad plays. Queue replacement runs
 * through playWrapperQueue, which hands its work to a UiWorker task under the class lock that the
 * synchronized queue methods also take. Large arrays cross the binder in slices of 100, and static
 * fields hold the binder death watch, throttling counters and the song-list context recorded by
 * the play helpers.
 */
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
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtil;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.framework.audioad.AudioAdManager;
import com.zaltatro.framework.audioad.entity.SimpleAudioAdInfo;
import com.zaltatro.framework.avatar.protocol.AvatarSwitchTracker;
import com.zaltatro.framework.database.LocalMusicDao;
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
import com.zaltatro.android.common.constant.EmptyArrays;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.player.engine.PlayerManager;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.KGMusicWrapperFactory;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.framework.service.ipc.core.IpcRegistry;
import android.text.TextUtils;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.musiccloud.bean.MusicCloudFile;
import com.zaltatro.android.wrapper.WrapperPreparer;
import com.zaltatro.common.R;
import com.zaltatro.common.environment.KGEnvironment;
import com.zaltatro.common.errors.PlaybackException;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.musicfees.ListenTraceModel;
import com.zaltatro.common.player.mode.PlayMode;
import com.zaltatro.common.prefs.ConfigManager;
import com.zaltatro.common.tracker.PlayStatsTracker;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.framework.setting.prefs.PlaybackSettings;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.player.syncplayer.PartyProtocol;
import com.zaltatro.common.player.syncplayer.PartyStateListener;
import com.zaltatro.framework.service.PlaybackListener;
import android.os.Bundle;
import com.zaltatro.android.app.eq.audiopolicy.AudioPolicyCallback;
import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.module.dlna.SSDPSearchInfo;
import com.zaltatro.common.network.state.NetworkChecker;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.utils.Preconditions;
import com.zaltatro.framework.musicfees.util.MusicFeesUtil;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.netmusic.bills.entity.SingerAlbum;
import com.zaltatro.framework.statistics.utils.FeesStatistics;
import android.util.Log;
import com.zaltatro.android.app.floattask.TaskItemEntity;
import com.zaltatro.android.kuqun.bean.KGMusicFavWrapper;
import com.zaltatro.android.kuqun.player.KuqunPlayCallback;
import com.zaltatro.android.kuqun.player.KuqunQuality;
import com.zaltatro.common.player.listener.PlayerStateListener;
import com.zaltatro.framework.musicfees.feesmgr.FeesManagerCallback;
import com.zaltatro.framework.service.callback.RecordListener;
import com.zaltatro.framework.tasksys.TaskSysCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * No instances are ever made: every field and method declared here is static. The fields below are
 * therefore process-wide state, shared by all callers and threads that use this class.
 */
public class PlaybackServiceUtil {
    private static Bitmap mCachedBit = null;
    private static final BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
    private static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
    private static String mLastPlayListHash = "";
    private static String mLastHash = "";
    private static long mLastSongId = -1L;
    private static final String sExternalMediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString();
    public static volatile boolean sStateDirty = false;

    /**
     * Counts calls that found the service binder no longer alive. getAndIncrement returns the old
     * value, and only multiples of 30 pass the modulo test in checkServiceAlive. The 1st, 31st and
     * 61st dead-binder calls are logged, and the calls in between stay silent.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();
    /**
     * The one connector for the playback service key. getService asks it for the proxy. It calls
     * toService with a raw binder when one is available, and onNoService when none is.
     */
    private static ServiceConnector<IPlaybackService> serviceConnector = new ServiceConnector<IPlaybackService>("@2:@manual:PlaybackManager") {
        @Override
        public IPlaybackService toService(IBinder binder) {
            // A death watch is linked only while deathRecipient is null, so a second toService on
            // the same live binder does not link twice. A failed link is printed and the proxy is
            // still returned, just without a death watch.
            if (binder != null && deathRecipient == null) {
                try {
                    binder.linkToDeath(deathRecipient = new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            // Clearing the field before unlinking is what lets the next toService
                            // call, after the service comes back, link a new recipient to the new
                            // binder.
                            deathRecipient = null;
                            binder.unlinkToDeath(this, 0);
                            ServiceLogger.log("PlaybackServiceUtil", "PlaybackManager died");
                        }
                    }, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Runs even when linking failed or the binder was null. Standard AIDL asInterface
            // returns null for a null binder, so getService can hand a null proxy to its callers.
            return IPlaybackService.Stub.asInterface(binder);
        }

        // Each call bumps the miss counter, and the log fires when the old value is a multiple of
        // 30. The message carries the already incremented count, so the first lines read
        // onNoService-1, then onNoService-31, then onNoService-61.
        @Override
        public void onNoService() {
            // Log only every 30th miss
            if (noServiceCounter.getAndIncrement() % 30 == 0)
                ServiceLogger.log("PlaybackServiceUtil", "onNoService-" + noServiceCounter);
        }

        // Current death watch for this connector. A null value means none is linked, which allows
        // toService to link again.
        IBinder.DeathRecipient deathRecipient;
        private AtomicInteger noServiceCounter = new AtomicInteger();
    };

    /**
     * Returns the connector's proxy as it is. checkServiceAlive only logs a dead binder and does
     * not replace it, so a stale proxy still reaches the caller. The failure then shows up at the
     * caller's next call on that proxy, through the usual catch blocks.
     */
    public static IPlaybackService getService()
        throws IpcServiceException {
        final IPlaybackService service = serviceConnector.getService();
        checkServiceAlive(service);
        return service;
    }

    /**
     * Same result as getService. Most forwarders further down use this name.
     */
    protected static IPlaybackService getPlaybackService() throws IpcServiceException {
        return getService();
    }

    /**
     * The radio player beside the queue is the other player while it is in use: the track
     * getters then answer from its channel, which is no queue item.
     */
    private static boolean isUsingOtherPlayer() {
        // Asked afresh on each call, so a getter may switch between queue data and channel data
        // from one call to the next if the FM player starts or stops in between.
        return KGFmPlaybackServiceUtil.isCurrentUseKGFmPlayer();
    }

    /**
     * Alias of isUsingOtherPlayer, used by the queue-position, hash, song-id and track-name
     * getters.
     */
    private static boolean isInAlternateMode() {
        return isUsingOtherPlayer();
    }

    private static String getOtherPlayerTrackName() {
        // Returns the FM channel's name, or an empty string when the helper has no current
        // channel.
        RadioEntry channel = KGFmPlaybackServiceUtil.getKGFmCurrentChannel();
        return channel == null ? "" : channel.getName();
    }

    private static String getOtherPlayerDisplayName() {
        return getOtherPlayerTrackName();
    }

    /**
     * A radio channel carries no artist, so getArtistName and getCurrentArtistName yield an empty
     * string while the FM player is in use.
     */
    private static String getOtherPlayerArtistName() {
        return "";
    }

    private static String getAlternateTrackName() {
        return getOtherPlayerTrackName();
    }

    private static String getAlternateArtistName() {
        return getOtherPlayerArtistName();
    }

    /**
     * FM playback has no queue wrapper, so getCurKGMusicWrapper and getCurrentWrapper(boolean)
     * return null while the FM player is in use, with no IPC call.
     */
    private static KGMusicWrapper getOtherPlayerMusicWrapper() {
        return null;
    }

    /** A radio stream has no position to seek to. */
    private static boolean otherPlayerSeek(int position) {
        // seek(int) returns this result unchanged, so a seek in FM mode answers false without
        // reaching the service.
        return false;
    }

    /** A special radio programme plays in the queue. */
    private static boolean isRadioPlaying() {
        // Both conditions must hold: the service holds a special radio entity, and isPlaying
        // reports playing. insertPlay refuses inserts in that state. getSpecialRadio costs an IPC
        // call even when nothing is playing, and a failed call reads as no radio.
        return getSpecialRadio() != null && isPlaying();
    }

    /**
     * A null service passes silently here. Only a proxy whose binder is no longer alive gets
     * logged, throttled by requestCounter to the 1st, 31st and 61st occurrence, and the proxy is
     * still returned to the caller.
     */
    private static void checkServiceAlive(IPlaybackService service) {
        if (service == null || service.asBinder().isBinderAlive()) return;
        if (requestCounter.getAndIncrement() % 30 == 0) {
            ServiceLogger.log("PlaybackServiceUtil", "Service " + service + " not alive-" + requestCounter);
        }
    }

    /**
     * Takes the cached path (byThread true), so no IPC call is made unless an audio ad is playing.
     */
    public static boolean isPlaying() {
        return checkPlaying(true);
    }

    /**
     * Failures are printed only in debug builds and are never passed to ErrorReporter, unlike the
     * forwarders that report.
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
     * Picks the source of truth in three steps. During an audio ad, the service's own playing flag
     * over IPC. Otherwise, with byThread true, the PlayerStateCache entry at the cache's current
     * index, without IPC. Otherwise a direct IPC query, where a failure is reported and counts as
     * not playing.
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

    /**
     * Returns true unconditionally, so every guard built on it lets the call through. A missing or
     * dead service shows up instead as IpcServiceException or RemoteException inside the guarded
     * block, and that is where the fallback values come from.
     */
    private static boolean checkServiceBinded() {
        return true;
    }

    /**
     * Queues a local file by finding its LocalMusic row. The lookups are, in order: the exact
     * path, the path with a known storage root swapped for each alternative root, the path with a
     * fixed sdcard prefix swapped the same way, and finally a scan of the file into the database.
     * The first row found is inserted with parseFromLeft true, and the method returns. Any
     * exception in the chain is reported and dropped, so the caller gets no signal beyond the
     * callback.
     */
    @SuppressLint("SdCardPath")
    public static void playLocalFile(final String path, final PlaybackCallback callback) {
        if (!checkServiceBinded())
            return;
        try {
            // Created before any lookup, so all four insert paths share the same initiator. The
            // numeric code is passed through as given.
            final Initiator initiator = Initiator.create(536870912L);
            // The service reloads its queue before the database lookups, so the later insertSong
            // works on the reloaded queue.
            reloadQueue();
            final Context context = KGCommonApplication.getContext();
            // A hit on the exact path inserts the song and returns, skipping the root swaps and
            // the file scan.
            LocalMusic local = LocalMusicDao.queryByPath(path);
            if (local != null) {
                insertSong(context, local.toSong(), true, initiator, callback);
                return;
            }

            // Index 0 holds the roots to match at the start of the path, and index 1 holds the
            // roots tried in their place.
            ArrayList<HashSet<String>> defaultAndCustomPaths = ScanPathHelper.getDefaultAndCustomPaths();

            // Look the file up again under each alternative storage root
            for (String path2 : defaultAndCustomPaths.get(0)) {
                // Prefix test ignores case. Example: with a path under root A and alternatives B
                // and C, the lookups try the path with A replaced by B, then by C, and stop at the
                // first row found.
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

            // One fixed prefix is tried the same way, replaced in turn by each alternative root
            // from index 1.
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
            
            // Reached only when no database row matched. An empty path, or a file that does not
            // exist on disk, ends here without inserting anything.
            if(StringUtil.isEmpty(path))
                return;
            
            com.zaltatro.common.utils.KGFile file = new com.zaltatro.common.utils.KGFile(path);
            if(!file.exists())
                return;
            
            // Scans just this file into the database so that the query right after can find it.
            // The two false flags are passed as given.
            FileScanner.scanFile(path, false, false);
            local = LocalMusicDao.queryByPath(path);
            if (null == local)
                return;
            // LocalMusicRefresher.refresh runs only on this scanned-file path, after the insert.
            // The database-hit paths above return before it.
            insertSong(context, local.toSong(), true, initiator, callback);
            LocalMusicRefresher.refresh();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Pure pass-through to MusicFeesDispatcher with no binding guard and no catch, so any
     * exception reaches the caller.
     */
    public static void startAllQualityDownlaodTask(int quality, PlaybackCallback callback, String hash) {
        MusicFeesDispatcher.startAllQualityDownloadTask(quality, callback, hash);
    }

    public static void registerFeesCallback(PlaybackCallback callback) {
        MusicFeesDispatcher.register(callback);
    }

    /**
     * Forwards every argument unchanged to the dispatcher. Unlike the service forwarders, nothing
     * here catches exceptions.
     */
    public static void dispatchFees(KGMusicWrapper wrapper, String hash, int quality, boolean showTips, AudioAdFeesInfo adInfo,
            boolean isOverSeas, PlaybackCallback mCallback) {
        MusicFeesDispatcher.dispatch(wrapper, hash, quality, showTips, adInfo, isOverSeas, mCallback);
    }

    /**
     * Returns false both when the service declines the config and when the call fails. Failures
     * are printed only in debug builds, so callers cannot tell the two cases apart.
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

    /**
     * Same contract as setPlayerConfig: false covers both a refusal and a failed call.
     */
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

    /**
     * Flags 0 asks for a plain play. The ad-versus-normal routing is in startPlayback.
     */
    public static void play() {
        startPlayback(0);
    }

    /**
     * During an audio ad the request goes to the remote-item player through playRemote, and
     * PlayCommandHelper is not told. Otherwise PlayCommandHelper.onPlay runs first and then the
     * service plays, so the helper records the command even if the IPC call that follows fails.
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

    /**
     * Passes the user's quality choice for the given hash to the service. clearOtherQuality goes
     * through unchanged, and failures are reported.
     */
    public static void setUserSelQuality(String hash, int q, boolean clearOtherQuality) {
        try {
            getService().setUserSelQuality(hash, q, clearOtherQuality);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Pause with flags 0, routed like pause(int).
     */
    public static void pause() {
        pause(0);
    }

    /**
     * While an audio ad plays, the flags go to pauseRemote instead of the service's pause, so the
     * pause applies to the remote-item player.
     */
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
     * During an audio ad this only pauses the remote-item player, with flags 0. The service's
     * stopPlayback is not called in that case.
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

    /**
     * Failures are reported and swallowed, so a caller on an exit path is not interrupted by a
     * dead service.
     */
    public static void pauseWhenExit() {
        if (checkServiceBinded()) {
            try {
                getService().pauseWhenExit();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * op is an opaque code passed straight to the service. Failures are reported.
     */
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
     * The retry is posted to UiWorker instead of being called inline. The caller returns at once,
     * and any failure is reported later from the worker.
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

    /**
     * Direct IPC query of the service's own playing flag. checkPlaying uses it while an audio ad
     * is on, and a failure reads as false.
     */
    public static boolean isServicePlaying() {
        boolean ret = false;
        try {
            ret = getService().isServicePlaying();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;

    }

    /**
     * The remote-item forwarders from here on report failures and return fixed fallbacks. The ad
     * branches of play, pause, stopPlayback, playPrevious and playNext land on these methods.
     */
    public static void pauseRemote(int r) {
        try {
            getService().pauseRemote(r);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Starts the remote-item player with the flags the caller gave to startPlayback.
     */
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
     * -1 stands for an unknown duration. getDurationFrom passes it through unchanged while an ad
     * plays.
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

    /**
     * -1 on failure. isAdTimeUp divides this by 1000 with integer division, so a failure reads as
     * 0 seconds and never as time up.
     */
    public static long getRemotePosition() {
        long ret = -1;
        try {
            ret = getService().getRemotePosition();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    /**
     * flag is an opaque code that the service checks. A failure reads as false.
     */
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
     * These string getters return an empty string on failure, so callers cannot tell a failed call
     * from an empty tag, name or id.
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
     * Null on failure. isAdTimeUp treats a null wrapper as no ad running.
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

    /**
     * This is the ad check isAdPlaying falls back to outside the foreground process, or when
     * byPlayThread is false. A failed call reads as no ad, which sends play and pause to the
     * normal service path.
     */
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

    /**
     * Options A, B and C are opaque switches forwarded unchanged. A failure is reported and the
     * option stays as the service last had it.
     */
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

    /**
     * Once a non-null entity is set, isRadioPlaying can return true, and insertPlay then refuses
     * inserts while playback runs.
     */
    public static void setSpecialRadio(SpecialRadioEntity src) {
        try {
            getService().setSpecialRadio(src);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Null on failure, which isRadioPlaying reads as no special radio.
     */
    public static SpecialRadioEntity getSpecialRadio() {
        SpecialRadioEntity ret = null;
        try {
            ret = getService().getSpecialRadio();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return ret;
    }

    /**
     * Returns null rather than an empty string on failure, unlike the remote string getters above.
     */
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
     * Null on failure, so callers have to handle null as well as an empty array.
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
     * Defaults to true when the call fails, the opposite of the neighbouring boolean getters.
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

    /**
     * Also true on failure, like isRemoteAvailable.
     */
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

    /**
     * Queues one wrapper on the remote-item side. Failures are reported.
     */
    public static void queueRemoteWrapper(KGMusicWrapper src) {
        try {
            getService().queueRemoteWrapper(src);
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Defaults to the play-thread path, which in the foreground process asks the in-process ad
     * manager without IPC.
     */
    public static boolean isAdPlaying() {
        return isAdPlaying(true);
    }

    /**
     * In the foreground process with byPlayThread true, AudioAdManager is asked locally. In any
     * other process, or with byPlayThread false, the service is asked through isRemoteEnabled, an
     * IPC call that reads as false on failure.
     */
    public static boolean isAdPlaying(boolean byPlayThread) {
        if(byPlayThread && KGCommonApplication.isForeProcess())
            return AudioAdManager.getInstance().isAdPlaying();
        else
            return isRemoteEnabled();
    }

    /**
     * Compares whole seconds. The remote position in ms is divided by 1000 and truncated, and must
     * exceed the ad's duration value. Example: 15999 ms gives 15, which does not exceed a duration
     * of 15, while 16000 ms gives 16 and counts as time up. No remote wrapper, or a wrapper
     * without ad info, means not time up.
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
     * Asks the service only while no ad plays. During an ad, and on any failure, the answer is
     * false.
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

    /**
     * Null on failure. Callers receive the service's parameter object as it is.
     */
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
     * Null during an ad as well as on failure, so null alone does not show which case happened.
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
     * checkServiceBinded always passes, so this is getDurationFrom(true): the cached duration, or
     * the remote one during an ad.
     */
    public static long getDuration() {
        return checkServiceBinded() ? getDurationFrom(true) : -1;
    }

    /**
     * Same three-way choice as checkPlaying. During an ad, the remote duration. With byThread, the
     * PlayerStateCache value at the cache's current index. Otherwise IPC, which is reported and
     * gives -1 on failure.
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
     * Cached position unless an ad plays. The branches are in getPositionFrom.
     */
    public static long getCurrentPosition() {
        return checkServiceBinded() ? getPositionFrom(true) : -1;
    }

    /**
     * Read from PlayerStateCache at the cache's current index, with no IPC and no ad branch.
     */
    public static float getCurrentVolumeLevel() {
        return PlayerStateCache.getInstance().getVolume(PlayerStateCache.getInstance().getCurrentIndex());
    }

    /**
     * Mirrors getDurationFrom. The IPC branch also logs the failure message in debug builds, then
     * reports it and returns -1.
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
     * During an ad, op goes to setRemoteMode instead of causing a track switch. Otherwise the
     * avatar and lyric trackers are told of a previous switch before the service is asked, so they
     * record it even if the IPC call then fails.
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
     * Same routing as playPrevious, with setRemoteIndex taking op during an ad and next as the
     * tracker label.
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
                    // After the switch, music type 1 sends a play trace for the song the service
                    // now reports as current, built from its hash, an empty string and its source.
                    // Both the type and the song cost an IPC call each, and no trace is sent when
                    // the song is null.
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




    private static String currentPlayId = "";

    public static volatile boolean serviceStateFlag = false;


    /**
     * 是否在线播放
     *
     * @return true 表示在线，false 表示不在线
     */
    public static boolean isNetPlay() {
        // Exceptions are swallowed without a report, so a dead service reads as not playing online
        // and leaves no trace in ErrorReporter.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isNetPlay();
            } catch (IpcServiceException e) {
            } catch (RemoteException e) {
            }
        }
        return false;
    }

    /**
     * Failures are swallowed silently, like isNetPlay, and read as false.
     */
    public static boolean isNetSong() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isNetSong();
            } catch (IpcServiceException e) {
            } catch (RemoteException e) {
            }
        }

        return false;
    }

    /**
     * Reports failures and answers false, so callers cannot tell a refused cache start from a
     * failed call.
     */
    public static boolean startCache() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().startCache();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

        return false;
    }

    /**
     * @param augments
     */
    public static void setEQ(int[] augments) {
        // Both exception types are swallowed without any report, so a failed equalizer update
        // leaves no trace.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setEQ(augments);
            } catch (IpcServiceException e) {

            } catch (RemoteException e) {

            }
        }

    }

    public static void startAndFadeIn() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startAndFadeIn();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

    }

    /**
     * Looks up the preset pair and sends its first value as band and its second as gain. Example:
     * position 4 sends setEqBands(5, 4), and an unknown position such as 12 sends (1, 1).
     */
    public static void applyEqPreset(int eqPosition) {
        if (checkServiceBinded()) {
            try {

                int[] values = getEqPreset(eqPosition);
                if (values != null)
                    getPlaybackService().setEqBands(values[0], values[1]);

            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

    }


    public static void setEqBands(int band, int gainInt) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setEqBands(band, gainInt);
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

    }

    /**
     * @return band1 band2
     */
    public static int[] getEqBands() {
        // On failure falls back to preset 3, the pair {1, 1}, instead of null, so callers always
        // get two values.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getEqBands();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return getEqPreset(3);
    }

    // 每个预设位置对应一对 band 值，未知位置返回 {1, 1}
    private static int[] getEqPreset(int eqPosition) {
        // A new array is built on each call, so callers may change the result safely. Position 3
        // and the default share the pair {1, 1}, which is why the getEqBands fallback matches an
        // unknown position.
        int[] values;
        switch (eqPosition) {
            case 1:
                values = new int[]{1, 2};
                break;
            case 2:
                values = new int[]{3, 4};
                break;
            case 3:
                values = new int[]{1, 1};
                break;
            case 4:
                values = new int[]{5, 4};
                break;
            case 5:
                values = new int[]{3, 2};
                break;
            case 6:
                values = new int[]{2, 1};
                break;
            case 7:
                values = new int[]{7, 4};
                break;
            case 8:
                values = new int[]{9, 4};
                break;
            case 9:
                values = new int[]{5, 2};
                break;
            case 10:
                values = new int[]{11, 4};
                break;
            case 11:
                values = new int[]{3, 1};
                break;
            default:
                values = new int[]{1, 1};
                break;
        }
        return values;
    }

    /**
     * Passes false, so in FM mode this returns -1 without asking the service.
     */
    public static int getPlayPos() {
        return getPlayPosition2(false);
    }

    /**
     * The service is asked when FM mode is off, or in FM mode only when useLocalCache is true.
     * Otherwise, and when the call fails, the answer is -1.
     */
    public static int getPlayPosition2(boolean useLocalCache) {
        if (!isInAlternateMode() || useLocalCache) {
            if (checkServiceBinded()) {
                try {
                    return getPlaybackService().getPlayPosition();
                } catch (IpcServiceException e) {
                    ErrorReporter.getInstance().report(e);
                } catch (RemoteException e) {
                    ErrorReporter.getInstance().report(e);
                }
            }
        }

        return -1;
    }

    /** 将数据包装为KGMusicWrapper后传递到播放队列 */
    public static void playSongsWithCallback(KGSong[] kgSongs, Initiator initiator,
            PlaybackCallback callback) {
        // The songs are wrapped with fromSongs and stored with MusicFeesDispatcher. The string it
        // returns is passed to playWithCallback in place of the array, together with true and the
        // callback.
        KGMusicWrapper[] wrappers = KGMusicWrapperFactory.fromSongs(kgSongs, initiator);

        MusicFeesDispatcher.playWithCallback(enqueueMusicFeesPlaybackData(wrappers),
                true, callback);
    }

    public static void playSongs(KGSong[] kgSongs, Initiator initiator) {
        // Same enqueue step as playSongsWithCallback, but without a callback or flag.
        KGMusicWrapper[] wrappers = KGMusicWrapperFactory.fromSongs(kgSongs, initiator);

        MusicFeesDispatcher
                .play(enqueueMusicFeesPlaybackData(wrappers));
    }

    /** 将数据包装为KGMusicWrapper后传递到播放队列 */
    public static void playSongsAtPosition(int position, KGSong[] kgSongs,
            Initiator initiator, PlaybackCallback callback) {
        // Same enqueue step, with the start position passed first to playAtPosition.
        KGMusicWrapper[] wrappers = KGMusicWrapperFactory.fromSongs(kgSongs, initiator);

        MusicFeesDispatcher.playAtPosition(position,
                enqueueMusicFeesPlaybackData(wrappers), true, callback);
    }

    /**
     * isPlaying reads the cached state, so the pause with flag 18 is sent only when the cache says
     * playing. PlayerManager.release runs locally between the ad stop and the clear on the service
     * side. If the clear fails, the local stop and release have already happened.
     */
    public static void clearQueue() {
        if (checkServiceBinded()) {
            try {
                // 首先停止播放
                if (isPlaying()) {
                    pause(18);
                }

                // 停止后台广告试听
                AudioAdManager.getInstance().stop();

                PlayerManager.getInstance().release();

                // 清除service中的列表
                getPlaybackService().clearQueue(true);

            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }

        }
    }

    /**
     * @param fileid
     * @param name
     */
    public static void changeMusicName(long fileid, String name) {
        if (checkServiceBinded()) {
            try {
                // Renames by file id inside the service's queue. Failures are reported.
                getPlaybackService().changeMusicName(fileid, name);
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * 查询当前播放列表
     */
    public synchronized static KGMusicWrapper[] getQueueWrapper() {
        // Synchronized on the class, like the worker block in playWrapperQueue, so a queue read
        // here and a queue replacement from this class do not interleave. Queues above 100 entries
        // are read in ranges of 100 plus a remainder, and smaller ones in a single getQueue call.
        // Null entries are dropped, and on failure an empty array comes back, not null.
        if (checkServiceBinded()) {
            try {
                int total = getPlaybackService().getQueueSize();
                // Example total 250: ranges (0, 100) and (100, 100) in the loop, then (200, 50) as
                // the remainder. Example total 200: only (0, 100) in the loop, since 200 < 200
                // ends it, then (100, 100) as the remainder.
                if (total > 100) {
                    KGMusicWrapper[] kgMusicWrappers = new KGMusicWrapper[total];

                    int read = 0;
                    // 分批获取
                    while (read + 100 < total) {
                        KGMusicWrapper[] wrappers = getPlaybackService().getQueueRange(read, 100);
                        // read advances by a full range even when a batch returns fewer entries.
                        if (wrappers.length > 0) {
                            // 把数据放入指定的队列
                            for (int i = 0; i < 100 && i < wrappers.length; i++) {
                                // Entries land at their absolute queue index. Slots that a short
                                // batch leaves empty stay null until filterNonNull removes them.
                                kgMusicWrappers[read + i] = wrappers[i];
                            }

                        }
                        read += 100;
                    }

                    // 获取剩下的
                    int left = total - read;
                    // left is between 1 and 100 here, because the loop stops as soon as read + 100
                    // reaches total.
                    KGMusicWrapper[] wrappers = getPlaybackService().getQueueRange(read, left);
                    if (wrappers.length > 0) {
                        for (int i = 0; i < left && i < wrappers.length; i++) {
                            kgMusicWrappers[read + i] = wrappers[i];
                        }

                    }
                    int size = kgMusicWrappers.length - 1;
                    // Filtering shifts later entries down, so positions in the returned array
                    // equal queue indices only when no slot was null.
                    kgMusicWrappers = filterNonNull(kgMusicWrappers);

                    return kgMusicWrappers;

                } else {
                    // Queues of 100 entries or fewer come back in one call and are filtered the
                    // same way.
                    return filterNonNull(getPlaybackService().getQueue());
                }


            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

        return EmptyArrays.EMPTY_WRAPPERS;
    }

    /**
     * Builds a new array of the non-null entries in their original order. A null input yields an
     * empty array, not null.
     */
    private static KGMusicWrapper[] filterNonNull(KGMusicWrapper[] kgMusicWrapper) {
        List<KGMusicWrapper> tmp = new ArrayList<KGMusicWrapper>();
        if (kgMusicWrapper != null)
            for (KGMusicWrapper item : kgMusicWrapper)
                if (item != null)
                    tmp.add(item);
        return tmp.toArray(new KGMusicWrapper[tmp.size()]);
    }

    /**
     * 判断列表是否相同
     *
     * @return
     */
    public static Boolean isSameQueueList(String md5, int typeId) {
        // md5 and typeId are passed as given; playWrappers supplies a key from DeviceUtils.toKey
        // and the array length. Any exception reads as false, so a failure leads playWrappers to
        // open the list again.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isSameQueueList(md5, typeId);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * Unlike getQueueWrapper, this is one unbatched call without null filtering, and it returns
     * null rather than an empty array on failure.
     */
    public static KGMusicWrapper[] getAllWrappers() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getQueue();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }

        return null;
    }

    /**
     * Jumps to position with randomIndex, then reads the wrapper the service reports after the
     * jump. That wrapper goes to removeFromQueue, or null does when delete is true. playWrappers
     * passes its shufflePlay value as delete and itemClickPlayMode as randomIndex.
     */
    public static void setIndexAndRefresh(int position, boolean delete,
            boolean randomIndex) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().playAtIndex(position, randomIndex);
                PlaybackServiceUtil.removeFromQueue(delete ? null : getCurKGMusicWrapper());
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Removes by index, then runs the same removeFromQueue step as setIndexAndRefresh: the current
     * wrapper when delete is false, null otherwise.
     */
    public static void removeTrackAt(int postion, boolean delete) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().removeTrackAt(postion);
                PlaybackServiceUtil.removeFromQueue(delete ? null : getCurKGMusicWrapper());
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Index removal only, without the removeFromQueue step that removeTrackAt adds.
     */
    public static void removeTrackAtQuietly(int postion) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().removeTrackAt(postion);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * 查询后续队列
     *
     * @param startIndex
     * @param readLength
     * @return
     */
    public synchronized static KGMusicWrapper[] getFollowWrapper(final int startIndex,
            final int readLength) {
        // Synchronized on the class, like getQueueWrapper. Returns an empty array on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getFollowWrapper(startIndex, readLength);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return EmptyArrays.EMPTY_WRAPPERS;
    }

    /**
     * Reads through getQueueWrapper, so it converts the batched, null-filtered queue.
     */
    public static KGSong[] getQueueAndConvertToKGSongs() {
        if (checkServiceBinded()) {
            try {
                KGMusicWrapper[] kgMusicWrapper = getQueueWrapper();
                return KGMusicWrapperFactory.toSongs(kgMusicWrapper);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return EmptyArrays.EMPTY_SONGS;
    }

    /**
     * 设置播放列表
     *
     * @param kgMusicWrapper
     * @param goonPlay       (需继续上一状态)
     */
    public static void setQueue(KGMusicWrapper[] kgMusicWrapper, boolean goonPlay) {
        // A null array is ignored. Up to 100 wrappers go in one setQueue call along with goonPlay.
        // Longer arrays are sent through appendQueue in slices of 100 flagged false, then one
        // final slice flagged true, and goonPlay is not sent on that path.
        if (checkServiceBinded() && kgMusicWrapper != null) {
            try {
                if (kgMusicWrapper.length <= 100) {
                    getPlaybackService().setQueue(kgMusicWrapper, goonPlay);
                } else {
                    // Example 250: entries 0-99 and 100-199 go out flagged false, leaving 50,
                    // which go from index 200 flagged true. Example 200: 2.0 > 1 holds once, so
                    // 0-99 go flagged false; then 1.0 > 1 fails, and the last 100 go flagged true.
                    int count = kgMusicWrapper.length;
                    int sendCount = count;

                    // 包装对象
                    KGMusicWrapper[] wrapperObject = new KGMusicWrapper[100];

                    // 分批发送
                    while (((float) sendCount) / wrapperObject.length > 1) {
                        // 拷贝数据
                        System.arraycopy(kgMusicWrapper, kgMusicWrapper.length - sendCount,
                                wrapperObject, 0, wrapperObject.length);

                        // The same 100-slot array is refilled before each send.
                        // kgMusicWrapper.length - sendCount marks the first entry not yet sent.
                        sendCount -= wrapperObject.length;

                        // 分批发送
                        getPlaybackService().appendQueue(wrapperObject, false);
                    }

                    // 发送剩下的
                    if (sendCount >= 0) {
                        // sendCount is between 1 and 100 here, so the final slice is never empty.
                        wrapperObject = new KGMusicWrapper[sendCount];
                        System.arraycopy(kgMusicWrapper, kgMusicWrapper.length - sendCount,
                                wrapperObject, 0, wrapperObject.length);
                        sendCount -= wrapperObject.length;

                        // 最后一批
                        getPlaybackService().appendQueue(wrapperObject, true);
                    }
                }
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
                LogUtils.e(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
                LogUtils.e(e);
            }
        }
    }

    /**
     * 设置当前歌曲的的index
     */
    public static void setCurrentIndex(int currentIndex) {
        if (checkServiceBinded()) {
            try {
                // Failures are both reported and logged, so they appear in the crash report and in
                // the local log.
                getPlaybackService().setCurrentIndex(currentIndex);
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
                LogUtils.e(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
                LogUtils.e(e);
            }
        }
    }

    /**
     * @param fileIds
     * @return
     */
    public static int removeTrackById(long[] fileIds) {
        // Returns the count the service reports, or 0 on failure, so callers cannot tell a failure
        // from nothing removed.
        int len = 0;
        if (checkServiceBinded()) {
            try {
                len = getPlaybackService().removeTrackById(fileIds);
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

        return len;
    }

    /**
     * @param hashValue
     * @return
     */
    public static int removeTrackByHashValue(String[] hashValue) {
        // Same 0-on-failure contract as removeTrackById.
        int len = 0;
        if (checkServiceBinded()) {
            try {
                len = getPlaybackService().removeTrackByHashValue(hashValue);
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

        return len;
    }

    /**
     * 删除播放列表中的所有歌曲
     */
    public synchronized static void removeAllTrack() {
        // Synchronized on the class. Unlike clearQueue, it neither pauses nor releases
        // PlayerManager; it only stops the ad before the service call.
        if (checkServiceBinded()) {
            try {

                // 停止后台广告试听
                AudioAdManager.getInstance().stop();

                getPlaybackService().removeAllTrack();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * @param first
     * @param last
     * @return
     */
    public synchronized static int removeTrack(long first, long last) {
        // Synchronized on the class. first and last are longs here, unlike removeTracks(int, int),
        // which reaches a different service method.
        int len = 0;
        if (checkServiceBinded()) {
            try {
                len = getPlaybackService().removeTrack(first, last);
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

        return len;
    }


    /**
     * 获取当前播发位置hash值
     *
     * @return
     */
    public static String getPlayingHashvalue() {
        String hashvalue = "";

        // In FM mode this returns an empty string without asking the service. The same empty
        // string also stands for a failed call.
        if (!isInAlternateMode())
            if (checkServiceBinded()) {
                try {
                    hashvalue = getPlaybackService().getPlayingHashvalue();
                } catch (IpcServiceException e) {
                    ErrorReporter.getInstance().report(e);
                } catch (RemoteException e) {
                    ErrorReporter.getInstance().report(e);
                }
            }

        return hashvalue;
    }

    public static String getPlayingExtraInfo() {
        String hashvalue = "";

        // Same FM rule and empty-string fallback as getPlayingHashvalue.
        if (!isInAlternateMode())
            if (checkServiceBinded()) {
                try {
                    hashvalue = getPlaybackService().getPlayingExtraInfo();
                } catch (IpcServiceException e) {
                    ErrorReporter.getInstance().report(e);
                } catch (RemoteException e) {
                    ErrorReporter.getInstance().report(e);
                }
            }

        return hashvalue;
    }

    /**
     * 获取当前播放的hash值
     *
     * @return
     */
    public static String getCurrentHashvalue() {
        String hashvalue = "";

        // Empty in FM mode and on failure, like the playing-hash getter.
        if (!isInAlternateMode())
            if (checkServiceBinded()) {
                try {
                    hashvalue = getPlaybackService().getCurrentHashvalue();
                } catch (IpcServiceException e) {
                    ErrorReporter.getInstance().report(e);
                } catch (RemoteException e) {
                    ErrorReporter.getInstance().report(e);
                }
            }

        return hashvalue;
    }

    public static long getCurrentSongId() {
        long id = 0;

        // 0 in FM mode and on failure.
        if (!isInAlternateMode())
            if (checkServiceBinded()) {
                try {
                    id = getPlaybackService().getCurrentSongId();
                } catch (IpcServiceException e) {
                    ErrorReporter.getInstance().report(e);
                } catch (RemoteException e) {
                    ErrorReporter.getInstance().report(e);
                }
            }

        return id;
    }

    /**
     * 获取当前播放的歌曲的专辑ID
     *
     * @return
     */
    public static long getCurrentAlbumId() {
        // -1 on failure. Unlike the hash and song-id getters, this ignores FM mode and always asks
        // the service.
        long id = -1;

        if (checkServiceBinded()) {
            try {
                id = getPlaybackService().getCurrentAlbumId();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

        return id;
    }

    public static String getCurrentExtraData() {
        // Null on failure. This getter ignores FM mode.
        String string = null;

        if (checkServiceBinded()) {
            try {
                string = getPlaybackService().getCurrentExtraData();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

        return string;
    }

    public static int getCurrentPlayQuality() {
        // Starts from the standard-quality value, which is also the result of a failed call.
        int id = AudioQuality.QUALITY_STANDARD
                .getValue();

        if (checkServiceBinded()) {
            try {
                id = getPlaybackService().getCurrentPlayQuality();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

        return id;
    }

    public static boolean isCurrentSongMarked() {
        // false on failure, so a dead service reads as an unmarked song.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isCurrentSongMarked();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

        return false;
    }

    /**
     * 设置播放状态flag
     *
     * @param flag true || false
     */
    public static void setPlayStatusFlag(boolean flag) {
        if (checkServiceBinded()) {
            try {
                // Forwards the flag; failures are reported and the service's previous flag stays.
                getPlaybackService().setPlayStatusFlag(flag);
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * 获取当前歌曲的musicType
     *
     * @return
     */
    public static int getMusicType() {
        // 0 on failure. playNext treats type 1 as the case that sends a play trace.
        int type = 0;

        if (checkServiceBinded()) {
            try {
                type = getPlaybackService().getMusicType();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }

        return type;
    }

    /**
     * 手动设置当前歌曲的musicType
     */
    public static void setMusicType(int type) {
        // Overrides the type the service holds for the current song. Failures are reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setMusicType(type);
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void addMusicConInfos(MusicConInfo[] musicConInfos) {
        // The infos array goes unchanged in one call, with no batching.
        if (checkServiceBinded())
            try {
                getPlaybackService().addMusicConInfos(musicConInfos);
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
    }

    public static MusicConInfo getMusicConInfoByHash(String hash) {
        // Null on failure or when the service has nothing for the hash.
        if (checkServiceBinded())
            try {
                return getPlaybackService().getMusicConInfoByHash(hash);
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        return null;
    }

    public static MusicConInfo[] getMusicConInfos() {
        // Null on failure, not an empty array.
        if (checkServiceBinded())
            try {
                return getPlaybackService().getMusicConInfos();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        return null;
    }

    /**
     * @param infos 需要更新的数组
     */
    public static boolean updateMusicConInfos(MusicConInfo[] infos) {
        // On failure, a crash entry built from the exception is recorded with the PersonalFm
        // tracker as well as reported, and false is returned.
        if (checkServiceBinded())
            try {
                return getPlaybackService().updateMusicConInfos(infos);
            } catch (IpcServiceException e) {
                com.zaltatro.android.app.personalfm.PersonalFmTracker.getInstance().record(com.zaltatro.crash.core.util.CrashInfoBuilder.build(e, 0, true));
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                com.zaltatro.android.app.personalfm.PersonalFmTracker.getInstance().record(com.zaltatro.crash.core.util.CrashInfoBuilder.build(e, 0, true));
                ErrorReporter.getInstance().report(e);
            }
        return false;
    }

    /***
     * 播放器是否初始化完成
     *
     * @return true初始化完成，false 未初始化完成
     */
    public static boolean isInitialized() {
        // Answers from IpcRegistry under the same key the connector uses, without calling the
        // proxy.
        return IpcRegistry.isServiceAvailable("@2:@manual:PlaybackManager");
    }

    public static boolean isDataSourcePrepared() {
        // false on failure, so a dead service reads as not prepared.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isDataSourcePrepared();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }


    /**
     * 当前播放歌曲歌曲名
     *
     * @return
     */
    public static String getCurrentTrackName() {
        String trackName = "";

        // In FM mode the channel name stands in for the track name. Service failures are swallowed
        // silently and leave the empty default.
        if (isInAlternateMode())
            trackName = getAlternateTrackName();
        else if (checkServiceBinded())
            try {
                trackName = getPlaybackService().getCurrentTrackName();
            } catch (IpcServiceException e) {
            } catch (RemoteException e) {
            }

        return trackName;
    }

    /**
     * 当前播放歌曲的歌手名
     *
     * @return
     */
    public static String getCurrentArtistName() {
        String artistName = "";

        // FM mode yields an empty artist, and service failures are swallowed silently.
        if (isInAlternateMode())
            artistName = getAlternateArtistName();
        else if (checkServiceBinded())
            try {
                artistName = getPlaybackService().getCurrentArtistName();
            } catch (IpcServiceException e) {
            } catch (RemoteException e) {
            }

        return artistName;
    }

    /**
     * 是否网络卡顿缓冲中
     *
     * @return
     */
    public static boolean isOnFirstBuffering() {
        // false on failure.
        if (checkServiceBinded())
            try {
                return getPlaybackService().isOnFirstBuffering();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }

        return false;

    }

    public static boolean isPlayChannelMusic() {
        // Channel-music mode comes from EnvironmentUtils, not from the service; state 1 counts as
        // playing channel music. insertPlay refuses inserts in that state unless channelFlag is
        // set.
        return EnvironmentUtils.getPlayChannelState() == 1;
    }

    public static String getCurrentAudioPath() {
        String trackName = "";

        // Errors are swallowed silently; the result is an empty string on failure.
        if (checkServiceBinded())
            try {
                trackName = getPlaybackService().getCurrentAudioPath();
            } catch (IpcServiceException e) {
            } catch (RemoteException e) {
            }

        return trackName;
    }

    /**
     * 播放文件
     */
    public static void playSongsFromContext(Context context, KGSong[] songs, int position,
            long id, Initiator initiator, PlaybackCallback callback) {
        // Switches the service to play mode 3, which getPlayMode maps to RANDOM, and broadcasts
        // the change before queueing. If the mode call fails, the broadcast is skipped, but the
        // songs are still played with queue mode 1 and play mode 0.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setPlayMode(3, true);
                BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.music.playmodechanged"));
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }

            playSongsInternal(context, songs, position, 1, 0, id, false,
                    initiator,
                    callback);
        }
    }

    /**
     * 播放文件
     */
    public static void playMusicsFromContext(Context context, KGMusic[] musics,
            int position, long id, Initiator initiator, PlaybackCallback callback) {
        // Same mode switch, then the KGMusic items are wrapped and played with queue mode 1, play
        // mode 0 and showFee false.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setPlayMode(3, true);
                BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.music.playmodechanged"));
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }

            KGMusicWrapper[] wrappers = KGMusicWrapperFactory.fromMusics(musics, initiator);

            playAll(context, wrappers, position, 1, 0, id, false, callback);
        }
    }

    /**
     * 播放文件
     */
    public static void playFilesFromContext(Context context, KGFile[] musics, int position,
            long id, Initiator initiator, PlaybackCallback callback) {
        // Same mode switch, then the files go through playFiles.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setPlayMode(3, true);
                BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.music.playmodechanged"));
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }

            playFiles(context, musics, position, id, initiator, callback);
        }
    }

    public static void playSongsSequential(Context context, KGSong[] songs, int position,
            long id, Initiator initiator, PlaybackCallback callback) {
        // Sets play mode 1, which getPlayMode maps to REPEAT_ALL, broadcasts the change, then
        // plays like playSongsDefault.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setPlayMode(1, true);

                BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.music.playmodechanged"));
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }

            playSongsInternal(context, songs, position, 1, 0,
                    id, false, initiator, callback);
        }
    }

    /**
     * 外部 调用提供的接口
     *
     * @param wrappers
     * @param position
     * @param id
     * @param callback
     */
    public static void playAll(Context context, KGMusicWrapper[] wrappers, int position, long id,
            boolean force, PlaybackCallback callback) {
        // Fills queue mode 1 and play mode 0. force goes into the showFee slot of the
        // eight-argument playAll.
        playAll(context, wrappers, position, 1, 0, id, force, callback);
    }

    public static void playSongsDefault(Context context, KGSong[] songs, int position,
            long id, Initiator initiator, PlaybackCallback callback) {
        // No play-mode change and no guard. The songs are wrapped with fromSongs and played with
        // queue mode 1 and play mode 0.
        playSongsInternal(context, songs, position, 1, 0, id, false,
                initiator, callback);

    }

    public static void playSongsWithFlag(Context context, KGSong[] songs, int position, long id,
            Initiator initiator, PlaybackCallback callback, boolean isDefaultContext) {

        // Goes through the ten-argument playSongsInternal, which wraps with wrapSongs instead of
        // fromSongs and carries isDefaultContext as showMessage.
        playSongsInternal(context, songs, position, 1, 0, id, false,
                initiator, callback, isDefaultContext);

    }

    /**
     * 外部 调用提供的接口
     *
     * @param wrappers
     * @param position
     * @param id
     * @param callback
     */
    public static void playWrappersWithFlags(Context context, KGMusicWrapper[] wrappers, int position,
            long id, PlaybackCallback callback, boolean flag, boolean isSyncFavStatus) {
        // Routes with queue mode 1, play mode 0, showFee false and channelFlag false.
        // isSyncFavStatus fills the isFee slot and flag the showMessage slot.
        playWrappersWithAllOptions(context, wrappers, position, 1, 0, id, false, false,
                callback, isSyncFavStatus, flag);
    }

    private static void playSongsInternal(Context context, KGSong[] songs, int position,
            int loopTactstatus, int launchSource, long songStoreId, boolean playOptionForNoNet,
            Initiator initiator, PlaybackCallback callback) {
        // Nine-argument form: fromSongs wrapping, then playAll with channelFlag false and isFee
        // true.
        playAll(context, KGMusicWrapperFactory.fromSongs(songs, initiator), position,
                loopTactstatus, launchSource, songStoreId, playOptionForNoNet, callback);
    }


	private static AtomicInteger atomicInteger = new AtomicInteger();

	/** 当前播放列表的来源 id */
	private static int mCurrSongListId = -1;
	
	
	/** 播放id */
	private static String mCurrID = "";
	
	/** 歌单播放参数 */
	private static long SongListParam = -1;
	
	/**
	 * 播放歌曲列表
	 */
	private static void playSongsInternal(Context context, KGSong[] songs, int position, int queueMode, int playMode, long id, boolean showFee, Initiator initiator, PlaybackCallback listener, boolean showMessage) {
		// Ten-argument form: wrapSongs wrapping, keeping the caller's showMessage on the way to
		// playWrapperQueue.
		KGMusicWrapper[] musics = KGMusicWrapperFactory.wrapSongs(songs, initiator);
		playWrappersWithFlag(context,musics, position, queueMode, playMode, id, showFee, listener, showMessage);
	}
	
	/**
	 * 播放文件列表
	 */
	public static void playFiles(Context context, KGFile[] files, int position, long id, Initiator initiator, PlaybackCallback listener) {
		// Files are wrapped with wrapFiles and played with queue mode 1, play mode 0 and showFee
		// false.
		KGMusicWrapper[] list = KGMusicWrapperFactory.wrapFiles(files, initiator);
		playAll(context, list, position, 1, 0, id, false, listener);
	}
	
	public static void playFilesWithFlag(Context context, KGFile[] files, int position, long id, Initiator initiator,PlaybackCallback listener, boolean showMessage) {
		// Like playFiles, but carries showMessage.
		KGMusicWrapper[] list = KGMusicWrapperFactory.wrapFiles(files, initiator);
		playWrappersWithFlag(context, list, position, 1, 0, id, false, listener, showMessage);
	}
	
	/**
	 * 播放歌曲列表
	 */
	public static void playMusics(Context context, KGMusic[] musics, int position, long id, Initiator initiator, PlaybackCallback listener) {
		// Musics are wrapped with wrapMusics and played with the same defaults as playFiles.
		KGMusicWrapper[] music = KGMusicWrapperFactory.wrapMusics(musics, initiator);
		playAll(context, music, position, 1, 0, id, false, listener);
	}
	
	public static void playMusicsWithFlag(Context context, KGMusic[] musics, int position, long id, Initiator initiator, PlaybackCallback listener, boolean showMessage) {
		KGMusicWrapper[] music = KGMusicWrapperFactory.wrapMusics(musics, initiator);
		playWrappersWithFlag(context, music, position, 1, 0, id, false, listener, showMessage);
	}
	
	/**
	 * 播放歌曲列表
	 */
	public static void playMusicList(Context context, List<? extends KGMusic> musicList, int position, long id, Initiator initiator, PlaybackCallback listener) {
		// Copies the list element by element into an array before wrapping, so musicList must be
		// non-null.
		KGMusic[] musics = new KGMusic[musicList.size()];
		for (int i = 0; i < musicList.size(); i++) {
			musics[i] = musicList.get(i);
		}
		KGMusicWrapper[] music = KGMusicWrapperFactory.wrapMusics(musics, initiator);
		playAll(context, music, position, 1, 0, id, false, listener);
	}
	
	/**
	 * 播放歌曲列表
	 */
	public static void playMusicListWithFlag(Context context, List<? extends KGMusic> musicList, int position, long id, Initiator initiator, PlaybackCallback listener, boolean showMessage) {
		// Same copy as playMusicList, carrying showMessage.
		KGMusic[] musics = new KGMusic[musicList.size()];
		for (int i = 0; i < musicList.size(); i++) {
			musics[i] = musicList.get(i);
		}
		KGMusicWrapper[] music = KGMusicWrapperFactory.wrapMusics(musics, initiator);
		playWrappersWithFlag(context, music, position, 1, 0, id, false, listener, showMessage);
	}
	
	/**
	 * Records the song-list id and parameter, but not mCurrID, unlike playMusicListInSongList. It
	 * then goes straight to playWrapperQueue with showFee false, isFee true, showMessage false and
	 * the trace model.
	 */
	public static void playMusicListTraced(Context context, List<? extends KGMusic> musicList, int position, long id, Initiator initiator, PlaybackCallback listener, long songListParam, int currSongListId, ListenTraceModel model) {
		mCurrSongListId = currSongListId;
		SongListParam = songListParam;
		KGMusic[] musics = new KGMusic[musicList.size()];
		musicList.toArray(musics);
		KGMusicWrapper[] music = KGMusicWrapperFactory.wrapMusics(musics, initiator);
		playWrapperQueue(context, music, position, 1, 0, id, false, false, listener, true, false, model);
	}
	
	/**
	 * 播放歌曲列表
	 */
	public static void playWrappersTraced(Context context, KGMusicWrapper[] list, int position, 
			PlaybackCallback listener, ListenTraceModel model) {
		// Passes id -3, which gets past playWrapperQueue's filter and is saved as the list id.
		// Trace model as in playMusicListTraced.
		playWrapperQueue(context, list, position, 1, 0, 
				-3L, false, false, listener, true, false, model);
	}
	
	/**
	 * 播放音乐列表到歌单内
	 * @param musicList 音乐列表
	 * @param position 位置
	 * @param id ID
	 * @param initiator 启动者
	 * @param listener 播放回调接口
	 * @param songListParam 歌单播放参数
	 * @param currSongListId 列表来源 id
	 */
	public static void playMusicListInSongList(Context context, List<? extends KGMusic> musicList, int position, long id, Initiator initiator, PlaybackCallback listener, long songListParam,int currSongListId) {
		// Stores the song-list context in the static fields before playing. mCurrID takes the
		// first item's play id and keeps its old value for a null or empty list.
		mCurrSongListId = currSongListId;
		if (musicList != null && musicList.size() > 0) {
			mCurrID = musicList.get(0).getPlayId();
		}
		SongListParam = songListParam;
		playMusicList(context, musicList, position, id, initiator, listener);		
	}
	
	public static void playMusicListInSongListWithFlag(Context context, List<? extends KGMusic> musicList, int position, long id, Initiator initiator, PlaybackCallback listener, long songListParam,int currSongListId, boolean showMessage) {
		// Same bookkeeping as playMusicListInSongList, then plays with showMessage.
		mCurrSongListId = currSongListId;
		if (musicList != null && musicList.size() > 0) {
			mCurrID = musicList.get(0).getPlayId();
		}
		SongListParam = songListParam;
		playMusicListWithFlag(context, musicList, position, id, initiator, listener, showMessage);
	}
	
	/**
	 * 播放歌曲列表到歌单内
	 * @param songs 音乐对象数组
	 * @param position 位置
	 * @param id ID
	 * @param initiator 启动者
	 * @param listener 播放回调接口
	 * @param songListParam 歌单播放参数
	 * @param currSongListId 列表来源 id
	 */
	public static void playSongsInSongList(Context context, KGSong[] songs, int position, long id,
			Initiator initiator, PlaybackCallback listener, long songListParam,
			int currSongListId) {
		// Same bookkeeping for a song array: mCurrID takes the first song's play id when there is
		// one, then playSongsDefault plays.
		mCurrSongListId = currSongListId;
		if (songs != null && songs.length > 0) {
			mCurrID = songs[0].getPlayId();
		}
		SongListParam = songListParam;
		playSongsDefault(context, songs, position, id, initiator, listener);
	}
	
	/**
	 * 播放歌曲列表
	 */
	private static void playAll(Context context, KGMusicWrapper[] list, int position, int queueMode, int playMode, long id, boolean showFee, PlaybackCallback listener) {
	    // Fills channelFlag false and isFee true.
	    playAll(context,list,position,queueMode,playMode,id,showFee,false, listener,true);
    }

	
	private static void playWrappersWithFlag(Context context, KGMusicWrapper[] list, int position, int queueMode, int playMode, long id, boolean showFee, PlaybackCallback listener, boolean showMessage) {
        // Fills channelFlag false and isFee true, keeping the caller's showMessage.
        playWrappersWithAllOptions(context,list,position,queueMode,playMode,id,showFee,false, listener, true, showMessage);
    }
	
	private static void playAll(Context context, KGMusicWrapper[] list, int position, int queueMode, int playMode, long id, boolean showFee, boolean channelFlag, PlaybackCallback listener,boolean isFee) {
		// Fills showMessage false.
		playWrappersWithAllOptions(context, list, position, queueMode, playMode, id, showFee, channelFlag, listener, isFee, false);
	}
	
	private static void playWrappersWithAllOptions(Context context, KGMusicWrapper[] list, int position, int queueMode, int playMode, long id, boolean showFee, boolean channelFlag, PlaybackCallback listener,boolean isFee, boolean showMessage) {
	    // Passes no trace model.
	    playWrapperQueue( context, list,  position,  queueMode,  playMode,  id,  showFee, channelFlag, listener,isFee,showMessage,null);
	}

	/**
	 * Central path for replacing the queue. On the calling thread the list is checked, the
	 * connection verified, the wrappers prepared and the channel flag stored. On a UiWorker task
	 * under the class lock, the previous play type is read, PlayerManager gets the old and new
	 * queues, entry into or exit from play type 1 is signalled, the queue string and list id are
	 * saved, queue mode and play type are set, and MusicFeesDispatcher.dispatchPlay receives the
	 * list.
	 */
	public static void playWrapperQueue(final Context context, final KGMusicWrapper[] list, final int position, final int queueMode, final int playMode, final long id, final boolean showFee, final boolean channelFlag, final PlaybackCallback listener, final boolean isFee, final boolean showMessage, final ListenTraceModel model) {

	    // Marked before any check, so even a rejected request starts the play timing.
	    PlayStatsTracker.markPlayStart();
        
        // A null context skips the message and the report, but still resets PlayerManager. An
        // empty or null list with a context shows the empty-playlist message and reports a code.
        if (list == null || list.length == 0 || context == null) {
            if (context != null) {
                KGCommonApplication.showMsg(context.getString(R.string.emptyplaylist));
                ExceptionReporter.getInstance().reportCodeWithValue(11568888, 1);
            }
            
            PlayerManager.getInstance().reset();
            
            return;
        }
        
        // Checked on the calling thread. A service that is not connected resets PlayerManager,
        // reports a code and queues nothing.
        if (!IpcRegistry.isConnected("@2:@manual:PlaybackManager")) {
            PlayerManager.getInstance().reset();
            
            ExceptionReporter.getInstance().reportCode(11359242);
            
            return;
        }
        
        // Wrappers are prepared before the task is posted, on the caller's thread.
        WrapperPreparer.prepare(list);
        
        PlaybackLogger.log("PlaybackServiceUtil", "playAll: " + list.length);
        
        // channelFlag is stored in the environment under a fixed key before the worker runs, so
        // readers of that key during the switch already see the new value.
        KGEnvironment.getInstance().setValue(10074, channelFlag);
        
        UiWorker.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // Same monitor as the synchronized static methods, so getQueueWrapper inside
                // re-enters it. removeAllTrack, removeTrack, removeTracks and getFollowWrapper on
                // other threads wait until this switch is done.
                synchronized (PlaybackServiceUtil.class) {

                    try {

                    	// Read before setQueuePlayType below, so this is the play type of the
                    	// queue being replaced.
                    	int lastPlayMode = getService().getQueuePlayType();

                    	// getQueueWrapper still returns the old queue here, because the new list
                    	// has not yet been handed to the service.
                    	PlayerManager.getInstance().onQueueReplaced(lastPlayMode, getQueueWrapper(), playMode, list, channelFlag, model);

                    	// 播放类型切换时通知服务
                    	if (playMode == 1) {
                    		// Entering play type 1 from another type resets the player, notifies
                    		// the service and broadcasts a mode change. Staying in type 1 does
                    		// none of these.
                    		if (lastPlayMode != 1) {
                    			resetPlayerSafely();
                    			getService().onPlayTypeEntered();
                    			BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.music.playmodechanged"));
                    		}
                    	} else {
                    		// Leaving type 1 only notifies the service, with no reset and no
                    		// broadcast.
                    		if (lastPlayMode == 1) {
                    			getService().onPlayTypeExited();
                    		}
                    	}

                    	// Only the time spent building and saving the queue string is measured,
                    	// and it is logged in debug builds only.
                    	long startTime = System.currentTimeMillis();
                    	String queueString = DeviceUtils.toQueueString(list, 20);
                    	ConfigManager.getInstance().setQueueString(queueString);
                    	
                    	if (LogUtils.isDebug)LogUtils.debug("morgan", "" + (System.currentTimeMillis() - startTime));

                    	// 0 and -2 are not saved as list ids. Any other value is saved, including
                    	// -3 from playWrappersTraced.
                    	if (id != 0 && id != -2) {
                    		PlaybackSettings.getInstance().saveListId(id);
                    	}
                    	// Queue mode and play type are set before dispatchPlay, so the service has
                    	// the new modes when the list arrives.
                    	getService().setQueueMode(queueMode);
                    	getService().setQueuePlayType(playMode);
                    	// The list actually reaches the queue here, through the fees dispatcher,
                    	// with the caller's position, flags, listener, model and channelFlag.
                    	MusicFeesDispatcher.dispatchPlay(list, position, showFee, listener, isFee, showMessage, -1, model, channelFlag);
                    } catch (IpcServiceException e) {
                    	// Either failure is reported, printed and logged. Mode changes that
                    	// already reached the service are not undone.
                    	ErrorReporter.getInstance().report(e);
                    	e.printStackTrace();
						PlaybackLogger.logError("PlaybackServiceUtil", "playAll err", e);
                	} catch (RemoteException e) {
                	    ErrorReporter.getInstance().report(e);
                	    e.printStackTrace();
						PlaybackLogger.logError("PlaybackServiceUtil", "playAll err", e);
					}
				}
			}
		});
	}
	
	/**
	 * 播放歌曲列表，顺序
	 */
	public static void playSongsAtStart(Context context, KGSong[] songs, long id, Initiator initiator, PlaybackCallback listener) {
		// Starts at position 0 with play mode 1 and showMessage true.
		playSongsFromPosition(context, songs, 0, id, initiator, listener);
	}
	
	/**
	 * 播放歌曲列表，顺序
	 */
	public static void playSongsAtStartWithFlag(Context context, KGSong[] songs, long id, Initiator initiator, PlaybackCallback listener, boolean showMessage) {
		// Starts at position 0 with play mode 1 and the caller's showMessage.
		playSongsFrom(context, songs, 0, id, initiator, listener, showMessage);
	}
	
	
	/**
	 * 播放歌曲列表指定index
	 */
	public static void playSongsAtIndex(Context context, KGSong[] songs, int position, int playMode, long id, Initiator initiator, PlaybackCallback listener) {
		// Applies playMode to the service first. The songs are then played with play mode 1
		// whatever that argument was, and with showMessage true.
		if (checkServiceBinded()) {
			try {
				getService().applyPlayMode(playMode);
			} catch (IpcServiceException e) {
				ErrorReporter.getInstance().report(e);
			} catch (RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
			
			playSongsFrom(context, songs, position, id, initiator, listener, true);
		}
	}
	
	/**
	 * 播放播放列表内歌曲列表指定index
	 */
	public static void playWrappersAtIndex(Context context, KGMusicWrapper[] kgMusicWrappers, int position, int playMode, long id, PlaybackCallback listener, boolean showMessage) {
		// Same pattern for wrappers: applyPlayMode first, then queue mode 1 and play mode 1 with
		// the caller's showMessage.
		if (checkServiceBinded()) {
			try {
				getService().applyPlayMode(playMode);
			} catch (IpcServiceException e) {
				ErrorReporter.getInstance().report(e);
			} catch (RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
			playWrappersWithFlag(context, kgMusicWrappers, position, 1, 1, id, false, listener, showMessage);
		}
	}
	
	/**
	 * Differs from playSongsFromPosition only in taking showMessage from the caller instead of
	 * fixing it to true.
	 */
	private static void playSongsFrom(Context context, KGSong[] songs, int position, long id, Initiator initiator, PlaybackCallback listener, boolean showMessage) {		
		playSongsInternal(context, songs, position, 1, 1, id, false, initiator, listener, showMessage);
	}
	
	private static void playSongsFromPosition(Context context, KGSong[] songs, int position, long id, Initiator initiator, PlaybackCallback listener) {
		playSongsInternal(context, songs, position, 1, 1, id, false, initiator, listener, true);
	}
	
	public static void playChannelMusic(Context context, KGMusicWrapper[] songs, int position, long id, PlaybackCallback listener) {
		// Queue mode 1 and play mode 1, so playWrapperQueue enters play type 1 when the service
		// was in another type.
		playAll(context, songs, position, 1, 1, id, false, listener);
	}

	/** Plays the songs of radio channel channelId as the channel's queue. */
	public static void playRadioSongs(Context context, KGSong[] songs, int position, int channelId, long id, Initiator initiator, PlaybackCallback listener) {
		// The channel id is set on the service before the queue is built.
		setChannelId(channelId);
		playChannelMusic(context, KGMusicWrapperFactory.wrapSongs(songs, initiator), position, id, listener);
	}

	/** Makes channel the service's current channel, opened by initiator. */
	public static void setCurrentChannel(Channel channel, Initiator initiator) {
		// Delegates to the two-argument playChannel, which prepares PlayerManager for the switch
		// before sending the channel.
		playChannel(channel, initiator);
	}
	
    public static void insertSong(Context context, KGSong song, boolean parseFromLeft, Initiator initiator, PlaybackCallback listener) {
        // Defaults channelFlag to false.
        insertSongWithOptions( context,  song,  parseFromLeft, false, initiator, listener);

    }    
    
    public static void insertSongWithOptions(Context context, KGSong song, boolean parseFromLeft, boolean channelFlag, Initiator initiator, PlaybackCallback listener) {
        // Marks the wrapper as inserted before handing it on. A null wrapper skips the mark and
        // ends in insertPlay's error message.
        KGMusicWrapper wrapper = KGMusicWrapperFactory.wrapSong(song, initiator);
        if (wrapper != null) {
            wrapper.setInserted(true);
        }
        
        insertPlay(context, wrapper, parseFromLeft, channelFlag, listener);

    }
    
    public static void insertFile(Context context, KGFile file, boolean parseFromLeft, Initiator initiator, PlaybackCallback listener) {
        // Files are not marked as inserted, unlike songs and musics.
        insertPlay(context, KGMusicWrapperFactory.wrapFile(file, initiator), parseFromLeft, false, listener);
        
    }
    
    public static void insertMusic(Context context, KGMusic music, boolean parseFromLeft, Initiator initiator, PlaybackCallback listener) throws PlaybackException {
        // Marks the wrapper as inserted, like insertSongWithOptions.
        KGMusicWrapper wrapper = KGMusicWrapperFactory.wrapMusic(music, initiator);
        if (wrapper != null) {
            wrapper.setInserted(true);
        }
        insertPlay(context, wrapper, parseFromLeft, false, listener);

    }
    
	/**
	 * Single-item insert. When parseFromLeft is false the wrapper is switched to append mode, and
	 * the array form is called with isFirstTrial false. A null wrapper shows a fixed message and
	 * stops.
	 */
	private static void insertPlay(Context context, KGMusicWrapper wrapper, boolean parseFromLeft, boolean channelFlag, PlaybackCallback listener) {
		
		if (wrapper != null) {
			KGMusicWrapper[] wrappers = {wrapper};
			if (!parseFromLeft)
			    wrappers[0].setAppendMode(true);
			insertPlay(context,wrappers , parseFromLeft, channelFlag, false, listener);
		} else {
			KGCommonApplication.showMsg("\u4e0d\u80fd\u63d2\u5165\u7a7a\u5217\u8868");
		}
	
	}
	
	public static void insertFiles(Context context, KGFile[] files, boolean parseFromLeft, Initiator initiator, PlaybackCallback listener) {
	    // Batch inserts use the ForInsert wrap variants and pass isFirstTrial true, unlike the
	    // single-item inserts.
	    KGMusicWrapper[] list = KGMusicWrapperFactory.wrapFilesForInsert(files, initiator);
        insertPlay(context, list, parseFromLeft,false, true, listener);
	}
	
	public static void insertMusics(Context context, KGMusic[] musics, boolean parseFromLeft, Initiator initiator, PlaybackCallback listener) {
	    // Same batch path as insertFiles, for musics.
	    KGMusicWrapper[] list = KGMusicWrapperFactory.wrapMusicsForInsert(musics, initiator);
        insertPlay(context, list, parseFromLeft,false, true, listener);
	}
	
	public static void insertSongs(Context context, KGSong[] songs, boolean parseFromLeft, Initiator initiator, PlaybackCallback listener) {
	    // Same batch path as insertFiles, for songs.
	    KGMusicWrapper[] list = KGMusicWrapperFactory.wrapSongsForInsert(songs, initiator);
        insertPlay(context, list, parseFromLeft,false, true, listener);
	}
	
    /**
     * Refuses the insert, showing a message and returning false, when the list is empty, the FM
     * player is active, a special radio is playing, channel music is playing without channelFlag,
     * or the kuqun player is playing, checked in that order. Otherwise it prepares the wrappers
     * and returns true at once. The fees dispatch happens later on a UiWorker task, so true does
     * not mean the insert succeeded.
     */
    public static boolean insertPlay(final Context context, final KGMusicWrapper[] list, final boolean parseFromLeft, final boolean channelFlag, final boolean isFirstTrial, final PlaybackCallback listener) {
        if (list == null || list.length <= 0) {
            KGCommonApplication.showMsg("\u4e0d\u80fd\u63d2\u5165\u7a7a\u5217\u8868");
            return false;
        }
        // Same test as isUsingOtherPlayer.
        if (KGFmPlaybackServiceUtil.isCurrentUseKGFmPlayer()) {
            KGCommonApplication.showMsg("\u6536\u97f3\u673a\u64ad\u653e\u4e2d\uff0c\u6682\u4e0d\u652f\u6301\u63d2\u5165\u6b4c\u66f2");
            return false;
        }
        
        // Costs up to two IPC calls, one for the special radio and one through isPlaying.
        if (isRadioPlaying()) {
            
            KGCommonApplication.showMsg("\u7535\u53f0\u64ad\u653e\u4e2d\uff0c\u6682\u4e0d\u652f\u6301\u63d2\u5165\u6b4c\u66f2");
            
            return false;
        }
        
        // channelFlag lets inserts coming from a channel get past the channel-music block.
        if (!channelFlag && isPlayChannelMusic()) {
            
            KGCommonApplication.showMsg("\u7535\u53f0\u64ad\u653e\u4e2d\uff0c\u6682\u4e0d\u652f\u6301\u63d2\u5165\u6b4c\u66f2");
            
            return false;
        }
        
        if (isKuqunPlaying()) {
            KGCommonApplication.showMsg("\u64ad\u653e\u4e2d\uff0c\u6682\u4e0d\u652f\u6301\u63d2\u5165\u6b4c\u66f2");
            return false;
        }
        // Prepared on the caller's thread, before the task is queued.
        WrapperPreparer.prepare(list);
        
        if (checkServiceBinded()) {
            UiWorker.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    
                    // The wrappers are stored with the dispatcher, and only the returned string
                    // crosses to dispatchInsert.
                    String str = enqueueMusicFeesPlaybackData(list);
                    MusicFeesDispatcher.dispatchInsert(str, parseFromLeft, isFirstTrial,listener);          
                }
                
            });

        }
        
        return true;
    }
	
	/**
	 * Fetches the playing wrapper twice over IPC. A NullPointerException from the second fetch is
	 * caught and printed. A missing file, a mismatch or a failure all give false.
	 */
	private static boolean compareSongWithFileId(long fileId) {
		if(checkServiceBinded()) {
			try {
				if (getService().getPlayingWrapper() != null) {
					KGFile f = getService().getPlayingWrapper().getKGFile();
					if (f == null) {
						return false ;
					}
					if (f.getFileId() == fileId) {
						return true;
					}
				}
				
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IpcServiceException e) {
				LogUtils.error(e);
				ErrorReporter.getInstance().report(e);
			} catch (RemoteException e) {
				LogUtils.error(e);
				ErrorReporter.getInstance().report(e);
			}
		}
		
		return false;
	}
	
	
	/**
	 * Compares against the current wrapper as the invite contract reports it, since matchesTrack
	 * gets matchCurrent true and no wrapper.
	 */
	public static boolean isSameTrack(String hash, String displayName, long mixId) {
		return matchesTrack(null, true, hash, displayName, mixId);
	}
	/**
	 * Mix ids are tested first: when both are positive they alone decide, and when exactly one is
	 * positive the answer is false. Only when both are 0 or less do hashes decide, and for
	 * non-file wrappers the display names must also match, ignoring case, when both are non-empty.
	 * Example: mixId 0 against current 42 gives false; both 0, equal hashes, names Song and song
	 * give true.
	 */
	public static boolean matchesTrack(KGMusicWrapper wrapper, boolean matchCurrent,
			String hash, String displayName, long mixId) {
		if (checkServiceBinded()) {
			if (wrapper == null && matchCurrent) {
					// With matchCurrent the wrapper comes from getCurrentWrapper(true), the invite
					// contract's current position, not the service. In FM mode that yields null
					// and so false.
					wrapper = getCurrentWrapper(true);
			}
			

			if (wrapper == null) {
				return false;
			}
			
			boolean isFile = wrapper.isFile();
			long currentMixId = 0;
			String currentHash = null;
			String currentDisplayName = null;
			
			// A file wrapper supplies no display name, so file matches rest on the mix id or the
			// hash alone.
			if (isFile) {
				KGFile f = wrapper.getKGFile();
				if (f != null) {
					currentMixId = f.getMixId();
					currentHash = f.getHash();
				} 
			} else {
				KGMusic m = wrapper.getKGMusic();
				if (m != null) {
					currentMixId = m.getMixId();
					currentHash = m.getHash();
					currentDisplayName = m.getDisplayName();
				} 
			}
			

			if (mixId > 0 && currentMixId > 0) {
				if (mixId == currentMixId) {
					if (LogUtils.isDebug) LogUtils.info("robin_listItemClick", "isEqual: true, mixId: " + mixId
								+ ", curMixId: " + currentMixId);
					
					return true;
				}
				return false;
			} else if (!(mixId <= 0 && currentMixId <= 0)){
				return false;
			} else {
				// An empty hash on either side never matches in this branch.
				if (TextUtils.isEmpty(currentHash) || TextUtils.isEmpty(hash)) {
					return false;
				}

				boolean isEqual = currentHash.equals(hash);
				
				// The name check can only narrow a hash match, and it is skipped when either name
				// is empty.
				if (!isFile && !TextUtils.isEmpty(currentDisplayName) && !TextUtils.isEmpty(displayName)) {
					isEqual = isEqual && currentDisplayName.equalsIgnoreCase(displayName);
				}
				
				if (LogUtils.isDebug) 
					LogUtils.info("robin_listItemClick", "isEqual: " + isEqual
						+ ", curHash: " + currentHash+ ", hash: " + hash 
						+ ", curDisplayName: " + currentDisplayName+ ", displayName: " + displayName);

				
				return isEqual;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * These overloads take hash, display name and mix id from their argument and test them against
	 * the current track. A null argument gives false.
	 */
	public static boolean comparePlaySongAndInputSong(KGMusicWrapper line) {
		return line == null ? false : isSameTrack(line.getHash(), line.getDisplayName(), line.getMixId());
	}
	public static boolean matchWrapperSong(KGMusicWrapper line) {
		// Uses the source hash instead of the wrapper's own hash.
		return line == null ? false : isSameTrack(line.getSourceHash(), line.getDisplayName(), line.getMixId());
	}
	public static boolean comparePlaySongAndInputSong(KGSong s) {
		return s == null ? false : isSameTrack(s.getHash(), s.getDisplayName(), s.getMixId());
	}
	public static boolean matchSong(KGMusicWrapper wrapper, KGSong s) {
		// Matches against the given wrapper instead of the current one.
		return s == null ? false : matchesTrack(wrapper, false, s.getHash(), s.getDisplayName(), s.getMixId());
	}
	public static boolean comparePlaySongAndInputSong(KGMusicForUI musicForUI) {
		return musicForUI == null ? false : isSameTrack(musicForUI.getHash(), musicForUI.getDisplayName(), musicForUI.getMixId());
	}
	
	public static boolean matchCloudFile( MusicCloudFile musicCloudFile) {
		return musicCloudFile == null ? false : isSameTrack(musicCloudFile.getHash(), musicCloudFile.getDisplayName(), musicCloudFile.getMixId());
	}

	public static boolean comparePlaySongAndInputSong(KGFile kgFile) {
		// Files are matched by file id against the service's playing wrapper, not by hash or mix
		// id.
		return kgFile == null ? false : compareSongWithFileId(kgFile.getFileId());
	}
	
	public static boolean comparePlaySongAndInputSong(KGMusic kgMusic) {
		return kgMusic == null ? false : isSameTrack(kgMusic.getHash(), kgMusic.getDisplayName(), kgMusic.getMixId());
	}
	
	public static PlayMode getPlayMode() {
		// Maps the service's code: 1 is REPEAT_ALL, 2 is REPEAT_SINGLE, 3 is RANDOM. Any other
		// code, and any failure, gives REPEAT_ALL. There is no binding guard here.
		PlayMode ret = PlayMode.REPEAT_ALL;
		try {
			switch (getService().getPlayMode()) {
			case 1:
				ret = PlayMode.REPEAT_ALL;
				break;
			case 2:
				ret = PlayMode.REPEAT_SINGLE;
				break;
			case 3:
				ret = PlayMode.RANDOM;
				break;
			default:
				ret = PlayMode.REPEAT_ALL;
				break;
			}
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);
		}
		return ret;
	}
	
	public static void setPlayMode(int playmode) {
		// Passes notify true.
		setPlayModeInternal(playmode, true);
	}
	
	public static void setPlayModeInternal(int playmode, boolean notity) {
		if (checkServiceBinded()) {
			try {
				// notity is passed through as the service's notify flag.
				getService().setPlayMode(playmode, notity);
			} catch (IpcServiceException e) {
				ErrorReporter.getInstance().report(e);
			} catch (RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}
	
	public static int getChannelId() {
		// -1 on failure.
		int ret = -1;
		if (checkServiceBinded()) {
			try {
				ret = getService().getChannelId();
			} catch (IpcServiceException e) {
				ErrorReporter.getInstance().report(e);
			} catch (RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return ret;
	}


    // Static helpers that query or change playback state (track info, queue, equalizer, effects,
    // loading mode and sensors) by forwarding each call to the playback service, reporting errors on failure.

    public static boolean isDownloadFinish() {
        // false on failure, so a dead service reads as not finished.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isDownloadFinish();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    public static void onMediaScanned(int scanState) {
        // Records the scan state locally, then forces a reload. The reload still runs only if the
        // queue is empty.
        ScanState.getInstance().setState(scanState);
        reloadQueueAfterScan(true);
    }

    public static void reloadQueueAfterScan(boolean force) {
        // Reloads only an empty queue and leaves a non-empty one alone. isQueueEmpty answers true
        // on failure, so a failed size check still leads to a reload attempt.
        if (!isQueueEmpty()) {
            return;
        }
        if (checkServiceBinded()) {
            try {
                getPlaybackService().reloadQueueAfterScan(force);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Synchronized on the class; 0 on failure.
     */
    public static synchronized int removeTracks(int first, int last) {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().removeTracks(first, last);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return 0;
    }

    public static long getAudioId() {
        // FM mode returns -1 without IPC, the same value as a failure.
        if (isUsingOtherPlayer()) {
            return -1L;
        }
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getAudioId();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return -1L;
    }

    public static long getCurrentTrackExtraId() {
        // Same FM and failure value as getAudioId.
        if (isUsingOtherPlayer()) {
            return -1L;
        }
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getCurrentTrackExtraId();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return -1L;
    }

    public static int getAuthorId() {
        // The service's id is narrowed to int by a cast, which keeps only the low 32 bits. The
        // result is 0 in FM mode or on failure.
        if (isUsingOtherPlayer()) {
            return 0;
        }
        if (checkServiceBinded()) {
            try {
                return (int) getPlaybackService().getAuthorId();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return 0;
    }

    public static String getSongSource() {
        // Falls back to a fixed label rather than an empty string, and ignores FM mode.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getSongSource();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return "未知来源";
    }

    public static String getDisplayName() {
        // In FM mode, the channel name.
        if (isUsingOtherPlayer()) {
            return getOtherPlayerDisplayName();
        }
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getDisplayName();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return "";
    }

    /**
     * 设置歌曲的播放位置.
     */
    public static boolean seek(int position) {
        // In FM mode, returns false without seeking. Otherwise the service's result, or false on
        // failure.
        if (isUsingOtherPlayer()) {
            return otherPlayerSeek(position);
        }
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().seek(position);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    public static void reloadQueue() {
        // playLocalFile calls this before its database lookups.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().reloadQueue();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static String getHashvalue() {
        // Empty in FM mode and on failure.
        if (isUsingOtherPlayer()) {
            return "";
        }
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getHashvalue();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return "";
    }

    public static String getCurrentTrackExtraHash() {
        // Same FM rule as getHashvalue.
        if (isUsingOtherPlayer()) {
            return "";
        }
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getCurrentTrackExtraHash();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return "";
    }

    public static boolean isNetPlayReady() {
        // false on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isNetPlayReady();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    public static long getBufferedDuration() {
        // 0 on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getBufferedDuration();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return 0L;
    }

    public static int getQueueSize() {
        // 0 on failure, so a failed call looks like an empty queue.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getQueueSize();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return 0;
    }

    public static String getArtistName() {
        // Empty artist in FM mode.
        if (isUsingOtherPlayer()) {
            return getOtherPlayerArtistName();
        }
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getArtistName();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return "";
    }

    public static String getMvHashValue() {
        // Empty in FM mode and on failure.
        if (isUsingOtherPlayer()) {
            return "";
        }
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getMvHashValue();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return "";
    }

    public static String getAlbumName() {
        // Ignores FM mode; empty on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getAlbumName();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return "";
    }

    public static String getTrackName() {
        // Channel name in FM mode.
        if (isUsingOtherPlayer()) {
            return getOtherPlayerTrackName();
        }
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getTrackName();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return "";
    }

    public static void replayCurrent() {
        // Failures are reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().replayCurrent();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void pauseMusicAndDownload() {
        // One service call covers both pausing and the download side.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().pauseMusicAndDownload();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static boolean isPlaybackActive() {
        // false on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isPlaybackActive();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    public static boolean isQueueEmpty() {
        // Returns true on failure, so an unreachable service counts as an empty queue, which in
        // turn lets reloadQueueAfterScan proceed.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getQueueSize() <= 0;
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return true;
    }


    public static long getLyricSyncTimeWhenPrepared() {
        // The guard always passes, so this reads the locally held time from LyricSync.
        if (checkServiceBinded()) {
            return getLyricSyncTime(true);
        }
        return -1;
    }

    public static long getLyricSyncTime(boolean prepared) {
        long syncTime = -1;
        // prepared picks the source: true reads LyricSync in this process, false asks the service.
        // An IPC failure is reported and gives -1.
        if (prepared) {
            syncTime = LyricSync.getInstance().getSyncTime();
        } else {
            try {
                syncTime = getPlaybackService().getLyricSyncTime();
            } catch (IpcServiceException ex) {
                ErrorReporter.getInstance().report(ex);
            } catch (RemoteException ex) {
                ErrorReporter.getInstance().report(ex);
            }
        }
        return syncTime;
    }

    public static AudioInfo getFileAudioInfo(String fileName) {
        // null on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getFileAudioInfo(fileName);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return null;
    }

    public static void resetLyricRowIndex() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().resetLyricRowIndex();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Integer balance. setBalance(float) and setDLNAVolumeBalance(int) are separate service calls.
     */
    public static void setVolumeBalance(int balance) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setVolumeBalance(balance);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Failures are reported and the previous level stays on the service.
     */
    public static void setBassBoost(int bass) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setBassBoost(bass);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void setVirtualizer(int stength) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setVirtualizer(stength);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * -1 on failure, distinct from any mode code getPlayMode maps.
     */
    public static int getPlayModeValue() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getPlayModeValue();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return -1;
    }

    /**
     * No guard at all; empty string on failure.
     */
    public static String getMimeType() {
        String mimeType = "";
        try {
            mimeType = getPlaybackService().getMimeType();
        } catch (IpcServiceException | RemoteException e) {
            ErrorReporter.getInstance().report(e);
        }
        return mimeType;
    }

    /**
     * -1 on failure.
     */
    public static long getNetReturnDuration() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getNetReturnDuration();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return -1L;
    }

    public static void releaseResources() {
        // Failures are reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().releaseResources();
            } catch (IpcServiceException ex) {
                ErrorReporter.getInstance().report(ex);
            } catch (RemoteException ex) {
                ErrorReporter.getInstance().report(ex);
            }
        }
    }

    public static void resetNotification() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().resetNotification();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Converts the service's current wrapper into a KGSong, or gives null on failure. Unlike
     * getCurKGMusicWrapper, this ignores FM mode.
     */
    public static KGSong getCurKGSong() {
        if (checkServiceBinded()) {
            try {
                return KGMusicWrapperFactory.toKGSong(getPlaybackService().getCurKGMusicWrapper());
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return null;
    }

    /**
     * Returns the string 0 when the service has no current wrapper or the call fails.
     */
    public static String getCurPagePath() {
        if (checkServiceBinded()) {
            try {
                KGMusicWrapper wrapper = getPlaybackService().getCurKGMusicWrapper();
                if (wrapper != null) {
                    return wrapper.getPagePath();
                }
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return "0";
    }

    public static KGFile getInnerKGFile() {
        // null when there is no current wrapper or the call fails.
        if (checkServiceBinded()) {
            try {
                KGMusicWrapper wrapper = getPlaybackService().getCurKGMusicWrapper();
                if (wrapper != null) {
                    return wrapper.getKGFile();
                }
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return null;
    }

    /**
     * Ignores FM mode, unlike getCurKGMusicWrapper, which returns null while the FM player is in
     * use.
     */
    public static KGMusicWrapper getCurrentMusicWrapper() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getCurKGMusicWrapper();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return null;
    }

    public static KGMusicWrapper getCurKGMusicWrapper() {
        if (isUsingOtherPlayer()) {
            return getOtherPlayerMusicWrapper();
        }
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getCurKGMusicWrapper();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return null;
    }

    /**
     * Three sources. FM mode gives null. inviteOn asks InviteContract for the wrapper at its
     * current position. Otherwise the service is asked directly, without the guard, and failures
     * are logged in debug builds, reported, and give null.
     */
    public static KGMusicWrapper getCurrentWrapper(boolean inviteOn) {
        if (isUsingOtherPlayer()) {
            return getOtherPlayerMusicWrapper();
        }

        if (inviteOn) {
            int curWrapperPos = InviteContract.getInstance().getCurrentPosition();
            return InviteContract.getInstance().getWrapperAt(curWrapperPos);
        }

        try {
            return getPlaybackService().getCurKGMusicWrapper();
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.DEBUG) {
                LogUtils.debug("PlaybackServiceUtil::ServiceUtil ", "getCurKGMusicWrapper RemoteException = " + e.getMessage());
            }
            ErrorReporter.getInstance().report(e);
        }
        return null;
    }

    public static KGMusicWrapper getNextWrapper2() {
        // null on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getNextWrapper2();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return null;
    }


    public static void updateCurFileId(long newPlayFid, long newCloudMediaFid) {
        // Both ids are sent in one call.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().updateCurFileId(newPlayFid, newCloudMediaFid);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static long getCurrentMusicPlayDuration() {
        // 0 on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getCurrentMusicPlayDuration();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return 0L;
    }

    /**
     * Attaches the initiator to the channel's source info, prepares PlayerManager for a channel
     * switch and sends the channel to the service. With a null channel or initiator the attach
     * step is skipped, but setChannel still runs. In debug builds an invalid initiator throws
     * IllegalArgumentException, which this catch does not handle.
     */
    public static void playChannel(final Channel channel, final Initiator initiator) {
        if (checkServiceBinded()) {
            try {
                if (channel != null && initiator != null) {
                    if (LogUtils.DEBUG) {
                        if (initiator.isInvalid()) {
                            throw (new IllegalArgumentException("Initiator for channel-setting must be validate"));
                        }
                    }
                    channel.getSourceInfo().setInitiator(initiator);
                }
                // Runs on the calling thread before the service switch.
                PlayerManager.getInstance().prepareChannelSwitch();
                getPlaybackService().setChannel(channel);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void setChannelId(int channlId) {
        // Failures are reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setChannelId(channlId);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void setPlayMode2(int playMode) {
        // A separate service setter from setPlayMode(int) and setPlayModeInternal.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setPlayMode2(playMode);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static Channel getCurrentPlayChannel() {
        // Read from EnvironmentUtils, not the service.
        return EnvironmentUtils.getCurrentPlayChannel();
    }

    public static KGMusicWrapper[] getQueueWrappers() {
        // Any exception is reported and gives null.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getQueueWrappers();
            } catch (Exception ex) {
                ErrorReporter.getInstance().report(ex);
                return null;
            }
        }
        return null;
    }

    /**
     * Posted through IpcRegistry under the service key instead of being called inline, so the
     * caller does not wait. Failures are only printed.
     */
    public static void addWrappersToQueue(final KGMusicWrapper[] wrappers) {
        IpcRegistry.post("@2:@manual:PlaybackManager", new Runnable() {
            @Override
            public void run() {
                try {
                    getPlaybackService().addWrappersToQueue(wrappers);
                } catch (IpcServiceException ex) {
                    ex.printStackTrace();
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static void registerSensorEvent() {
        // Registration and unregistration are separate service calls, and failures are reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().registerSensorEvent();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void unRegisterSensorEvent() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().unRegisterSensorEvent();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static boolean isBuffering() {
        // false on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isBuffering();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * Loading mode on, off and the query are three separate service calls. The query reads false
     * on failure.
     */
    public static void turnOnLoadingMode() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().turnOnLoadingMode();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void cancelLoadingMode() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().cancelLoadingMode();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static boolean isInLoadingMode() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isInLoadingMode();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    public static void searchRenderer(boolean needForce) {
        // needForce is passed through as given.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().searchRenderer(needForce);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static boolean isFmModeEnabled() {
        // false on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isFmModeEnabled();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * 是否可以播放完整歌曲
     */
    public static boolean canPlayFullTrack() {
        if (checkServiceBinded()) {
            // false on failure, so a dead service reads as no full track.
            try {
                return getPlaybackService().canPlayFullTrack();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * 是否是本地歌曲
     */
    public static boolean isSongLocal(String hash) {
        if (checkServiceBinded()) {
            // The same hash-based query style serves the local, marked and offline checks, each
            // with false on failure.
            try {
                return getPlaybackService().isSongLocal(hash);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * 收藏过
     */
    public static boolean isSongMarked(String hash) {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isSongMarked(hash);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * 是否离线
     */
    public static boolean isSongOffline(String hash) {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isSongOffline(hash);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    public static boolean sendStringPair(String key, String value) {
        // Failures are printed, not reported, and false then covers both a rejection and a failed
        // call.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().sendStringPair(key, value);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            } catch (IpcServiceException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    public static boolean switchToDLNAPlayer(boolean needForceSwitch) {
        // false on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().switchToDLNAPlayer(needForceSwitch);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * 应用WYF音效,wyfEnable表示状态
     * isFromUser为true时同时保存该设置
     */
    public static void applyWYFEffect(boolean wyfEnable, boolean isFromUser) {
        // With isFromUser true the choice is saved in ConfigManager before the service call, so
        // the saved setting changes even if the call fails. With false only the service is told.
        if (checkServiceBinded()) {
            try {
                if (isFromUser) {
                    ConfigManager.getInstance().setWYFEffectEnabled(wyfEnable);
                }
                getPlaybackService().setWYFEffectEnable(wyfEnable);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * 设置WYF音效是否开启
     */
    public static void setWYFEffectEnable(boolean wyfEnable) {
        // Treats the change as made by the user, so it is also saved.
        applyWYFEffect(wyfEnable, true);
    }


    /**
     * 表示WYF音效要不要开着
     */
    public static boolean isWYFEffectEnable() {
        if (checkServiceBinded()) {
            // false on failure.
            try {
                return getPlaybackService().isWYFEffectEnable();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * 设置动态重低音是否开启
     */
    public static void setDymaicBass(boolean dymaicBassEnable) {
        if (checkServiceBinded()) {
            // Failures are reported.
            try {
                getPlaybackService().setDymaicBass(dymaicBassEnable);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * 表示动态重低音要不要开着
     */
    public static boolean isDymaicBass() {
        if (checkServiceBinded()) {
            // false on failure.
            try {
                return getPlaybackService().isDymaicBass();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * 设置人声增强是否开启
     */
    public static void setClearVoice(boolean clearVoiceEnable) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setClearVoice(clearVoiceEnable);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * 表示人声增强要不要开着
     */
    public static boolean isClearVoice() {
        if (checkServiceBinded()) {
            // false on failure.
            try {
                return getPlaybackService().isClearVoice();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * 设置是否启用V4A
     */
    public static void setV4AEnabled(boolean isV4AEnabled) {
        if (checkServiceBinded()) {
            // Failures are reported.
            try {
                getPlaybackService().setV4AEnabled(isV4AEnabled);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }


    /* 
     * Static helpers that forward calls to the bound playback service.
     */

	
	
	
	public static void setV4AVPFIRS(String key, String value, int type) {
		// key, value and type go to the service unchanged.
		if (!PlaybackServiceUtil.checkServiceBinded())
			return;
		try {
			PlaybackServiceUtil.getPlaybackService().setV4AVPFIRS(key, value, type);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setPlaybackParams(final int add, final int edit, final int speexQuality) {
		// The three ints go to the service unchanged.
		if (!PlaybackServiceUtil.checkServiceBinded())
			return;
		try {
			PlaybackServiceUtil.getPlaybackService().setPlaybackParams(add, edit, speexQuality);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void deleteList() {
		// Failures are reported.
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().deleteList();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setVIPER3DEnabled(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setVIPER3DEnabled(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setRepeatMode2(int mode) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setRepeatMode2(mode);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setHIFIEnabled(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setHIFIEnabled(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static boolean isHIFIEnabled() {
		// false on failure.
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isHIFIEnabled();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void setAutoPlay(boolean autoPlay) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setAutoPlay(autoPlay);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static int getEffectLevel(float level) {
		// -99 marks a missing binding as well as a failed call, for this getter and the level and
		// index getters that follow, so callers should treat -99 as no answer.
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getEffectLevel(level);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static int getBassLevel(float level) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getBassLevel(level);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}

	public static int getTrebleLevel(float level) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getTrebleLevel(level);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static int getReverbLevel(float level) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getReverbLevel(level);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static int getEqualizerValue(int eq, int arg1, int arg2, float level) {
		// -99 on failure, as for the level getters.
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getEqualizerValue(eq, arg1, arg2, level);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static int getSoundEffectIndex(int eq) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getSoundEffectIndex(eq);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static boolean isEqualizerEnabled() {
		// false on failure.
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isEqualizerEnabled();
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void setLoopEnabled(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setLoopEnabled(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static int getFileIndex(String path) {
		// -99 on failure.
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getFileIndex(path);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static void setSkipSilence(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setSkipSilence(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static int getPlaylistPosition(int id) {
		// -99 on failure.
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getPlaylistPosition(id);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static int getTrackState(int id) {
		// -99 on failure.
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getTrackState(id);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static int getSongLyricState(String hash) {
		// -99 on failure.
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getSongLyricState(hash);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static int getMaxVolume() {
		// Same -99 fallback, held in param until the end.
		if (!checkServiceBinded()) {
			return -99;
		}
		int param = -99;
	    try
	    {
	    	param = PlaybackServiceUtil.getPlaybackService().getMaxVolume();
	    }  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	    return param;
	}
	
	public static void setNormalizeEnabled(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {

			PlaybackServiceUtil.getPlaybackService().setNormalizeEnabled(enabled);
			
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setVolume2(float f) {
		// Float volume setter; setVolume(float) is a different service call.
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setVolume2(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static void setBalance(float f) {
		// Float balance. setVolumeBalance(int) and setDLNAVolumeBalance(int) reach other service
		// methods.
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setBalance(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static void setBass(float f) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setBass(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static void setTreble(float f) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setTreble(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static void setReverb(float f) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setReverb(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static void setPreamp(float f) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setPreamp(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static void setSurround(float f) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setSurround(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static boolean isHeadsetConnected() {
		// false on failure.
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isHeadsetConnected();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void setNoiseReduction(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setNoiseReduction(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void updateSongState(boolean showHighlight, int txtsize, int height, String[] lines, long[] times, boolean[] completes, String[] timeStrings) {
		// All seven values go to the service in one call, arrays included.
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().updateSongState(showHighlight, txtsize, height, lines, times, completes, timeStrings);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static String[] getPlaylistNames() {
		// null on failure.
		if (!checkServiceBinded()) {
			return null;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getPlaylistNames();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return null;
	}
	
	public static void clearCache() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().clearCache();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static boolean isRecording() {
		// false on failure.
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isRecording();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void initParty() {
		// The party calls below log their action name before the IPC call, so the log shows each
		// attempt even when the call fails.
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyInit");
			PlaybackServiceUtil.getPlaybackService().initParty();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void requestNotice(int channel) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "requestGetNotice");
			PlaybackServiceUtil.getPlaybackService().requestNotice(channel);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	public static void addPartyStateListener(PartyStateListener listener){
		// The listener is passed to the service as is.
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "addPartyStateListener");
			PlaybackServiceUtil.getPlaybackService().addPartyStateListener(listener);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void releaseParty() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyRelease");
			PlaybackServiceUtil.getPlaybackService().releaseParty();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static boolean isPartyActive() {
		// false on failure.
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isPartyActive();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void createPartyRoom(long a, String b, String c, long d) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyCreateRoom");
			PlaybackServiceUtil.getPlaybackService().createPartyRoom(a, b, c, d);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void deletePartyRoom() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyDeleteRoom");
			PlaybackServiceUtil.getPlaybackService().deletePartyRoom();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void joinPartyRoom(long a, String b, String c, long d) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyJoinRoom");
			PlaybackServiceUtil.getPlaybackService().joinPartyRoom(a, b, c, d);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void quitPartyRoom() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyQuitRoom");
			PlaybackServiceUtil.getPlaybackService().quitPartyRoom();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void seekPartyTo(long pos) {
		// The log line includes the target position.
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partySeekTo "+pos);
			PlaybackServiceUtil.getPlaybackService().seekPartyTo(pos);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setPartyRoom(long a, String b, String c) {
		// No log line, unlike most of the party calls.
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setPartyRoom(a, b, c);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void playParty() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyPlay");
			PlaybackServiceUtil.getPlaybackService().playParty();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void pauseParty() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyPause");
			PlaybackServiceUtil.getPlaybackService().pauseParty();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setPartyClientSite(int a, long b, int c) {
		// Logs a, b and c under the labels channel, client id and type.
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partySetClientSite channel:"+a+" clientId:"+b+" type:"+c);
			PlaybackServiceUtil.getPlaybackService().setPartyClientSite(a, b, c);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static long[] getPartyClientIds(int a, int b) {
		// null on failure.
		if (!checkServiceBinded()) {
			return null;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getPartyClientIds(a, b);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return null;
	}
	
	public static PartyProtocol.ClientInfo getPartyClientInfo(int a, int c) {
		// null when the call throws. The raw data goes straight to PartyProtocol.decode.
		if (!checkServiceBinded()) {
			return null;
		}
		try {
			// the service hands back raw client data, decoded here from offset 0
			return PartyProtocol.decode(PlaybackServiceUtil.getPlaybackService().getPartyClientData( a, c), 0);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return null;
	}
	
	public static void setPartyClientAlias(int a, long b, String c) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setPartyClientAlias(a, b, c);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setPartyMode(int a) {
		// Failures are reported.
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setPartyMode(a);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static long[] getPartyRoomIds() {
		// null on failure.
		if (!checkServiceBinded()) {
			return null;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getPartyRoomIds();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return null;
	}
	
	public static String[] getRoomMembers(long a) {
		if (!checkServiceBinded()) {
			return null;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getRoomMembers(a);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return null;
	}
	
	public static String[] getRoomInfo(long a) {
		if (!checkServiceBinded()) {
			return null;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getRoomInfo(a);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return null;
	}
	
	public static long getRoomOwner(long a) {
		// 0 on failure.
		if (!checkServiceBinded()) {
			return 0;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getRoomOwner(a);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return 0;
	}
	
	public static boolean isPartyHost() {
		// false on failure.
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isPartyHost();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static boolean isPartyConnected() {
		// false on failure.
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isPartyConnected();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void setMicMuted(boolean muted) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setMicMuted(muted);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setRoomMode(int mode) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setRoomMode(mode);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static int getCurrentPosition2() {
		// 0 on failure.
		if (!checkServiceBinded()) {
			return 0;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getCurrentPosition2();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return 0;
	}
	
	public static void setDownloadOnly(boolean onlyDownload) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setDownloadOnly(onlyDownload);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setPlayerListener(PlaybackListener listener) {
		// The listener goes to the service unchanged.
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setPlayerListener(listener);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setSleepTime(int time) {
		// Failures are reported.
		if (!checkServiceBinded()) {return;}
	    try
	    {
	    	PlaybackServiceUtil.getPlaybackService().setSleepTime(time);
	    }  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
        return;
	}
	
	public static int getSleepTime() {
		// 0 on failure.
		if (!checkServiceBinded()) {
			return 0;
		}
	    try
	    {
	    	return PlaybackServiceUtil.getPlaybackService().getSleepTime();
	    }  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	    return 0;
	}
	
	public static boolean isMixing(){
		// false on failure.
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isMixing();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void setDolbyEnabled(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setDolbyEnabled(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setSoundBoost(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setSoundBoost(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setSoundBoostMode(int mode) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setSoundBoostMode(mode);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static int getBufferSize() {
		// 0 on failure.
		if (!checkServiceBinded()) {
			return 0;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getBufferSize();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return 0;
	}
	
	public static boolean isBuffering2() {
		// A separate query from isBuffering; false on failure.
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isBuffering2();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void setAutoNext(boolean autoNext) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setAutoNext(autoNext);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static boolean toggleKaraoke(boolean enabled) {
		// false on failure, as well as when the service refuses the toggle.
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().toggleKaraoke(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	


	/**
	 * 是否播放中
	 * 
	 * @return true表示播放中
	 */
	public static boolean isPlaying2() {
		// Unlike isPlaying, this always asks the service, with no ad branch and no cache; false on
		// failure.
		boolean isPlaying = false;
		if (checkServiceBinded()) {
			try {
				isPlaying = getPlaybackService().isPlaying2();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return isPlaying;
	}

	/**
	 * 设置变速播放速度
	 * 
	 * @param advanceSpeed
	 *            播放速度
	 */
	public static void setSpeed(float advanceSpeed) {
		// The speed value goes unchanged.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setSpeed(advanceSpeed);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 设置是否循环
	 * 
	 * @param repeat
	 */
	public static void setRepeatMode(boolean repeat) {
		// Boolean overload, which catches only IPC exceptions. setRepeatMode(int) catches every
		// exception.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setRepeatMode(repeat);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 立体声调整，表示声场
	 * 
	 * @param reverb
	 * @param lowCut
	 * @param highCut
	 */
	public static void setEffectGains3(float reverb, float lowCut, float highCut) {
		// Three-value effect gains; setEffectGains2 sends two values to a separate service method.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setEffectGains3(reverb, lowCut, highCut);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 立体声调整，表示声场
	 * 
	 * @param reverb
	 * @param roomSize
	 */
	public static void setEffectGains2(float reverb, float roomSize) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setEffectGains2(reverb, roomSize);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 请求音频策略（耳机、蓝牙、有线标准情景模式）
	 * 
	 * @param netType
	 *            网络类型
	 * @param playTime
	 *            歌曲播放进度 ms
	 * @param encodes
	 *            歌曲编码类型
	 * @param effect
	 *            用户已经设置的效果器
	 * @param callback
	 *            回调接口，获取音乐策略
	 */
	public static void applyAudioPolicy(long netType, long playTime, String encodes, String effect,
			AudioPolicyCallback callback) {
		// The result arrives through callback. A failed call is reported, and the callback is not
		// invoked from here.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().applyAudioPolicy(netType, playTime, encodes, effect, callback);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 获取音频策略（耳机、蓝牙、有线标准情景模式）
	 * 
	 * @param netType
	 *            网络类型
	 * @param playTime
	 *            歌曲播放进度 ms
	 * @param encodes
	 *            歌曲编码类型
	 * @param effect
	 *            用户已经设置的效果器
	 * @return 返回策略数据
	 */
	public static PolicyEntity getAudioPolicy(long netType, long playTime, String encodes, String effect)
	{
		// Synchronous form; null on failure.
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().getAudioPolicy(netType, playTime, encodes, effect);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}

		return null;
	}

	/**
	 * 设置效果器是否启用
	 * 
	 * @param enable
	 *            true 为打开
	 */
	public static void setEffectEnabled(boolean enable) {
		// Failures are reported.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setEffectEnabled(enable);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 用于设置音源位置
	 * 
	 * @param azmith
	 *            音源横坐标
	 * @param elevate
	 *            音源纵坐标
	 * @param distance
	 *            音源距离
	 * @param slot
	 *            音源点的序号
	 */
	public static void setSpeakerPosition(float azmith, float elevate, float distance, int slot) {
		// Sends one source point per call; setSpeakerLocations sends a batch.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setSpeakerPosition(azmith, elevate, distance, slot);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 用于设置多个音源位置
	 * 
	 * @param speakerLocations
	 *            要更新的多个音源位置的集合
	 */
	public static void setSpeakerLocations(ViperAREffect.SpeakerLocation[] speakerLocations) {
		if (checkServiceBinded()) {
			try {
				// The locations are serialized by ViperAREffect before they cross the binder.
				getPlaybackService().setSpeakerLocations(ViperAREffect.speakerLocationsSerialize(speakerLocations));
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 传递虚拟音源目标参数 更新虚拟位置到底层
	 * 
	 * @param objs
	 */
	public static int[] updateSpeakerObjects(ViperAREffect.SpeakerObject[] objs) {
		if (checkServiceBinded()) {
			try {
				// The objects are serialized the same way. The service's int array is returned, or
				// null on failure.
				return getPlaybackService().updateSpeakerObjects(ViperAREffect.speakerObjectsSerialize(objs));
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return null;
	}

	/**
	 * 设置EQ参数
	 * 
	 * @param params
	 *            EQ参数数组
	 */

	public static void setEqBands(int[] params) {
		// Array overload. The two-int setEqBands sends one band with one value, while this sends
		// the whole parameter array.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setEqBands(params);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 获取扬声器的位置坐标
	 * 
	 * @return
	 */
	public static List<ViperAREffect.SpeakElement> getSpeakElementList() {
		if (checkServiceBinded()) {
			try {
				// Bytes from the service become the element list through ViperAREffect; null on
				// failure.
				return ViperAREffect.bytesToSpeakElementList(getPlaybackService().getSpeakElements());
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return null;
	}

	/**
	 * 设置云端播放为本地播放
	 * 
	 * @return
	 */
	public static boolean switchToLocalPlayer() {
		if (checkServiceBinded()) {
			// false on failure.
			try {
				return getPlaybackService().switchToLocalPlayer();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return false;
	}

	/**
	 * 判断是否显示DLNA
	 * 
	 * @return
	 */
	public static boolean isDlnaIconShow() {
		if (checkServiceBinded()) {
			// false on failure.
			try {
				return getPlaybackService().isDlnaIconShow();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		// The guard always passes, so this debug line is reached only after the service call
		// threw.
		if (LogUtils.DEBUG) {
			LogUtils.debug("zhangsan", "isDlnaIconShow not bind");
		}
		return false;
	}

	/**
	 * Sets the playback volume.
	 */
	public static void setVolume(float v) {
		// Failures are reported.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setVolume(v);
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
	}

	public static void setVolumeBoost(int boost) {
		// Failures are reported.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setVolumeBoost(boost);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}

	}

	/**
	 * 是否正在使用dlna播放器
	 * 
	 * @return
	 */
	public static boolean isUsingDLNAPlayer() {
		// Uses the local PlayerTypeHolder cache through isDlnaPlayerActive(true), not the service.
		boolean isDlnaActive = false;
		if (checkServiceBinded()) {
			isDlnaActive = isDlnaPlayerActive(true);
		}
		return isDlnaActive;
	}

	/**
	 * 远程播放器是否激活，非播放状态。
	 * 
	 * @param local
	 *            true 仅仅检查本地缓存的状态，false 通过播放服务查询
	 */
	public static boolean isDlnaPlayerActive(boolean local) {
		// With local true the answer comes from PlayerTypeHolder's current player type. With false
		// the service is asked, and a failure gives false.
		boolean isDlnaActive = false;
		if (local) {
			int playerType = PlayerTypeHolder.getInstance().getPlayerType();
			boolean isUsingDLNAPlayer;
			isUsingDLNAPlayer = PlayerTypeHolder.getInstance().isDlnaPlayer(playerType);
			isDlnaActive = isUsingDLNAPlayer;
		} else {
			try {
				return getPlaybackService().isUsingDLNAPlayer();
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
		return isDlnaActive;

	}

	/**
	 * 设置DLNA音量
	 * 
	 * @param volume
	 */
	public static void setDLNAVolume(int volume) {
		// Failures are reported.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setDLNAVolume(volume);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 获取DLNA音量
	 * 
	 */
	public static int getDLNAVolume() {
		// 0 on failure.
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().getDLNAVolume();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return 0;
	}

	/**
	 * 设置DLNA平衡值
	 * 
	 * @param balance
	 */
	public static void setDLNAVolumeBalance(int balance) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setDLNAVolumeBalance(balance);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 获取Dlna播放器名字
	 * 
	 * @return
	 */
	public static String getDLNAPlayerName() {
		// Empty string on failure.
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().getDLNAPlayerName();
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
		return "";
	}

	/**
	 * 获取使用的远程播放设备
	 * 
	 * @return
	 */
	public static SSDPSearchInfo getUsingDevice() {
		// null on failure.
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().getUsingDevice();
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
		return null;
	}

	/**
	 * 获取远程播放器UUid
	 * 
	 * @return 远程播放器Uuid
	 */
	public static String getDLNAPlayerUUid() {
		// Empty string on failure.
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().getDLNAPlayerUUid();
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
		return "";
	}

	public static String configKugouDevice(String pin, String web, String activity) {
		// The three strings go to the service unchanged; empty string on failure.
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().configKugouDevice(pin, web, activity);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return "";
	}

	/**
	 * 
	 * @param path
	 *            远程播放器的路径
	 * @return
	 */
	public static boolean findAndSwitchToDlnaPlayer(String path) {
		// false on failure.
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().findAndSwitchToDlnaPlayer(path);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return false;
	}

	public static boolean isUserDecodePlayer() {
		// false on failure.
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().isUserDecodePlayer();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return false;
	}

	/**
	 * 清除DLNA搜索的设备列表
	 */
	public static void clearSearchInfo() {
		// Failures are reported.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().clearSearchInfo();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	public static void updateHashValueInPlayQueue(long songId, String fileHash, String hash320) {
		// Both hashes go to the service together with the song id.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().updateHashValueInPlayQueue(songId, fileHash, hash320);
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
	}

	public static void updateKGFileInQueue(KGFile file, boolean autoplay) {
		// autoplay is passed through as given.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().updateKGFileInQueue(file, autoplay);
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}

	}

	public static void updateMvHashInPlayQueue(String fileHash, String alsoSame320FileHash) {
		// Failures are reported.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().updateMvHashInPlayQueue(fileHash, alsoSame320FileHash);
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
	}

	public static void updateCurAlbumId(String albumId, String aulbumImg, int art) {
		// Failures are reported.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().updateCurAlbumId(albumId, aulbumImg, art);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	public static void updateInnerKGFile(KGFile file) {
		// Failures are reported.
		if (checkServiceBinded()) {
			try {
				getPlaybackService().updateInnerKGFile(file);
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
	}

	/**
	 * MV代理是否可用
	 * 
	 * @return
	 */

	public static boolean isMVProxyValid() {
		// false on failure.
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().isMVProxyValid();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return false;
	}

	/**
	 * Reads the current index and the whole queue in two separate calls. The index is
	 * bounds-checked against the null-filtered queue from getQueueWrapper, and null is returned
	 * when it falls outside.
	 */
	public static KGMusicWrapper getCurrentWrapper() {
		if (checkServiceBinded()) {
			try {
				int curIdx = getPlaybackService().getCurrentIndex();
				KGMusicWrapper[] mQueue;
				if ((mQueue = getQueueWrapper()) != null && mQueue.length > 0 && curIdx >= 0 && curIdx < mQueue.length) {
					return mQueue[curIdx];
				}
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return null;
	}

	/**
	 * Same approach with the next index. An IndexOutOfBoundsException is also caught and reported.
	 */
	public static KGMusicWrapper getNextWrapper() {
		if (checkServiceBinded()) {
			try {
				int nextIdx = getPlaybackService().getNextIndex();
				KGMusicWrapper[] mQueue;
				if ((mQueue = getQueueWrapper()) != null && mQueue.length > 0 && nextIdx < mQueue.length && nextIdx >= 0) {
					return mQueue[nextIdx];
				}
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			} catch (IndexOutOfBoundsException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return null;
	}

	/**
	 * 得到播放位置。如果是随机播放,从0-@listSize的随机序列 ,其他播放模式得到0
	 * 
	 * @param listSize
	 * @return
	 */
	public static int getPlayPosition(int listSize) {
		// Only RANDOM mode draws a position: Math.random() * listSize, truncated. Example:
		// listSize 5 and a draw of 0.73 give 3, so results run from 0 to listSize - 1. Other modes
		// give 0. getPlayMode costs an IPC call.
		Preconditions.check("播放列表不能为空！", (listSize < 0));
		if (PlaybackServiceUtil.getPlayMode() == PlayMode.RANDOM) {
			return (int) (Math.random() * listSize);
		} else {
			return 0;
		}
	}

	/**
	 * 歌曲鉴权后播放
	 */
	public static boolean startSongsFees(Initiator initiator, KGSong[] songsToFree, Bundle feesBund, boolean dlnaYunPlayerFlag, PlaybackCallback callback) {
		// The statistics start is recorded before the dispatcher runs. The dispatcher's boolean is
		// returned unchanged.
		FeesStatistics.onStart();
		return MusicFeesDispatcher.startSongsFees(initiator, songsToFree, feesBund, dlnaYunPlayerFlag, callback);
	}

	public static boolean startSongFees(KGSong oriSong, PlaybackCallback callback, boolean isRecord) {
		// Returns false in both branches, and the outcome arrives through callback. Without a
		// network the unavailable notice is shown with a fixed code, and nothing is dispatched.
		if (NetworkChecker.isAvailable()) {
			MusicFeesDispatcher.startSongFees(oriSong, callback, isRecord);
		} else {
			NetworkChecker.showUnavailable(1007);
		}

		return false;
	}

	public static boolean startSongFileFees(KGSong kgSong, KGFile kgFile, PlaybackCallback callback, boolean isRecord) {
		// Same contract as startSongFees, for a song together with a specific file.
		if (NetworkChecker.isAvailable()) {
			MusicFeesDispatcher.startSongFileFees(kgSong, kgFile, callback, isRecord);
		} else {
			NetworkChecker.showUnavailable(1007);
		}

		return false;
	}

	public static boolean startMusicFeesRingtoneV2(KGSong kgSong, KGFile kgFile, PlaybackCallback callback) {
		// Passes isRecord false.
		return startSongFileFees(kgSong, kgFile, callback, false);
	}

	public static boolean startDownloadTask(Initiator initiator, DownloadTask task, KGDownloadingInfo info, PlaybackCallback callback) {
		boolean result = false;

		// Type 1 tasks take one of two fee routes: the change_down action, in any case, goes to
		// change download, and a fee parameter that fails MusicFeesUtil.check goes to fee
		// handling. Everything else downloads directly. Every route yields false, since
		// handleDownloadTask returns false.
		if (task.getType() == 1 && "change_down".equalsIgnoreCase(task.getAction())) {
			MusicFeesDispatcher.startChangeDownload(initiator, task, callback, false);
		} else if (task.getType() == 1 && !MusicFeesUtil.check(task.getFeeParam())) {
			MusicFeesDispatcher.startDownloadFees(initiator, task, info, callback);
		} else {
			result = handleDownloadTask(initiator, task, info, callback);
		}
		return result;
	}

	public static boolean startDownloadTaskWithFlag(Initiator initiator, DownloadTask task, KGDownloadingInfo info, PlaybackCallback callback, boolean isDlnaMode) {
		boolean result = false;

		// Same routing, carrying isDlnaMode through each branch.
		if (task.getType() == 1 && "change_down".equalsIgnoreCase(task.getAction())) {
			MusicFeesDispatcher.startChangeDownload(initiator, task, callback, isDlnaMode);
		} else if (task.getType() == 1 && !MusicFeesUtil.check(task.getFeeParam())) {
			MusicFeesDispatcher.startDownloadFees(initiator, task, info, callback, isDlnaMode);
		} else {
			result = handleDownloadTaskWithFlag(initiator, task, info, callback, isDlnaMode);
		}
		return result;
	}

	public static boolean handleDownloadTask(Initiator initiator, DownloadTask task, KGDownloadingInfo info, PlaybackCallback callback) {
		// Returns false after starting the download.
		MusicFeesDispatcher.startDownload(initiator, task, info, callback);
		return false;
	}

	public static boolean handleDownloadTaskWithFlag(Initiator initiator, DownloadTask task, KGDownloadingInfo info, PlaybackCallback callback, boolean isDlnaMode) {
		// Returns false, like handleDownloadTask.
		MusicFeesDispatcher.startDownload(initiator, task, info, callback, isDlnaMode);
		return false;
	}

	public static boolean startCloudSongsFees(Initiator initiator, KGSong[] playSongs, final CloudMusicModel cloudModel, Playlist playlist, PlaybackCallback callback) {
		// The dispatcher's result is returned unchanged.
		return MusicFeesDispatcher.startCloudSongsFees(initiator, playSongs, cloudModel, playlist, callback);
	}

	public static boolean startAlbumFeesBuy(SingerAlbum[] list, PlaybackCallback callback) {
		boolean isBinded = false;
		if (checkServiceBinded()) {
			if (list != null) {
				// A fresh random id ties the registered albums to this purchase, and they are
				// registered before the purchase starts. Returns true once started, and false for
				// a null list.
				String requestId = UUID.randomUUID().toString();
				MusicFeesDispatcher.registerAlbums(requestId, list);
				MusicFeesDispatcher.startAlbumFeesBuy(requestId, list, callback);
				isBinded = true;
			}
		}
		return isBinded;
	}

	private static String enqueueMusicFeesPlaybackData(KGMusicWrapper[] wrappers) {
		// Stores the wrappers with MusicFeesDispatcher and returns the string that the play and
		// insert paths then pass on in place of the array.
		return MusicFeesDispatcher.enqueuePlaybackData(wrappers);
	}

	public static void startRunnerRadioService(boolean isNewRunService, int stepCount) {
		if (checkServiceBinded()) {
			try {
				// The runner methods catch every exception and report it; success is logged only
				// in debug builds.
				getPlaybackService().startRunnerRadioService(isNewRunService, stepCount);
				if (LogUtils.DEBUG) {
					LogUtils.info("wangwu bpm", "startRunnerRadioService 前台成功调用");
				}
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	public static void startRunnerRadioService() {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().startRunnerRadioService();
				if (LogUtils.DEBUG) {
					LogUtils.info("wangwu bpm", "startRunnerRadioService 前台成功调用");
				}
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 暂停跑步电台服务
	 * 
	 * @param b
	 */
	@Deprecated
	public static void pauseRunnerRadioService(boolean paused) {
		// Logs the call in debug builds, then forwards.
		if (LogUtils.DEBUG) {
			LogUtils.info("wangwu bpm", "pauseRunnerRadioService");
		}
		if (checkServiceBinded()) {
			try {
				getPlaybackService().pauseRunnerRadioService(paused);
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 停止跑步电台服务
	 */
	@Deprecated
	public static void stopRunnerRadioService() {
		// Logs when logging is enabled, then forwards.
		if (LogUtils.isEnabled()) {
			LogUtils.info("lisi", "跑步模式PlaybackServiceUtil.stopRunnerRadioService");
		}
		if (checkServiceBinded()) {
			try {
				getPlaybackService().stopRunnerRadioService();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 打开跑步模式
	 */
	public static void startRun() {
		if (checkServiceBinded()) {
			// Failures are reported.
			try {
				getPlaybackService().startRun();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 暂停跑步模式
	 * 
	 * @param b
	 */
	public static void setPauseRun(boolean paused) {
		if (checkServiceBinded()) {
			// Failures are reported.
			try {
				getPlaybackService().setPauseRun(paused);
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 关闭跑步模式
	 */
	public static void stopRun() {
		if (LogUtils.isEnabled()) {
			// Logs when logging is enabled, then forwards.
			LogUtils.info("lisi", "跑步模式PlaybackServiceUtil.stopRun");
		}
		if (checkServiceBinded()) {
			try {
				getPlaybackService().stopRun();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * Check if Run Mode is Started.
	 * 
	 * @return
	 */
	public static boolean isRunnerRunning() {
		// false on failure.
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().isRunnerRunning();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return false;
	}

	/**
	 * 是否处于跑步模式
	 * 
	 * @return
	 */
	public static boolean isRuningMode() {
		if (LogUtils.isEnabled()) {
		}
		// false on failure.
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().isRuningMode();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return false;
	}

	/**
	 * 设置是否手动设置步频
	 */
	public static void setRunnerManualBpm(boolean manual) {
		// Failures are reported.
		if (checkServiceBinded())
			try {
				getPlaybackService().setRunnerManualBpm(manual);
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}

	}

	/**
	 * Only used for Debug Only
	 * 
	 * @return
	 */
	public static int[] getRunnerDebugArgs() {
		// null on failure.
		if (checkServiceBinded())
			try {
				return getPlaybackService().getRunnerDebugArgs();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		return null;
	}

	/**
	 * 获取RunnerService里面实时的bpm
	 * 
	 * @return
	 */
	public static int runnerGetCurrentBPM() {
		// -1 on failure.
		if (checkServiceBinded())
			try {
				return getPlaybackService().runnerGetCurrentBPM();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		return -1;
	}

	/**
	 * 获取RunnerService里面平均bpm
	 * 
	 * @return
	 */
	public static int getAllAverageBpm() {
		// 0 on failure.
		if (checkServiceBinded())
			try {
				return getPlaybackService().getAllAverageBpm();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		return 0;
	}

	/**
	 * 获取RunnerService里面对应时间段平均bpm
	 * 
	 * @return
	 */
	public static int getAverageBpm(int time) {
		// 0 on failure.
		if (checkServiceBinded())
			try {
				return getPlaybackService().getAverageBpm(time);
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		return 0;
	}

	/**
	 * 获取RunnerService里面总的耗时
	 * 
	 * @return
	 */
	public static long runnerGetUsedTime() {
		// -1 on failure.
		if (checkServiceBinded())
			try {
				return getPlaybackService().runnerGetUsedTime();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		return -1;
	}

	public static void playRunningRadioVoice(String[] list) {
		// The list goes to the service unchanged.
		if (checkServiceBinded())
			try {
				getPlaybackService().playRunningRadioVoice(list);
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
	}


    public static void addTaskItem(TaskItemEntity item) {
        // Add and remove are separate calls, and every exception is reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().addTaskItem(item);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void removeTaskItem(TaskItemEntity item) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().removeTaskItem(item);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void setQueueRange(final int start, final int end) {
        // start and end go unchanged.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setQueueRange(start, end);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void setRepeatMode(int value) {
        // int overload, which catches every exception, unlike setRepeatMode(boolean).
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setRepeatMode(value);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void showKuqunMiniView() {
        // Show and hide are separate calls; failures are reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().showKuqunMiniView();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void hideKuqunMiniView() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().hideKuqunMiniView();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void showKuqunLyricView() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().showKuqunLyricView();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void showDeskLyric() {
        // The desk-lyric and identify-view calls log success and failure in debug builds and
        // report failures.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().showDeskLyric();
                if (LogUtils.DEBUG) {
                    LogUtils.debug("hch-desklyric", "PlaybackServiceUtil showDeskLyric");
                }
            } catch (Exception e) {
                if (LogUtils.DEBUG) {
                    LogUtils.debug("hch-desklyric", "PlaybackServiceUtil showDeskLyric RemoteException " + e.getMessage());
                }
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void hideDeskLyric() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().hideDeskLyric();
                if (LogUtils.DEBUG) {
                    LogUtils.debug("hch-desklyric", "PlaybackServiceUtil hideDeskLyric");
                }
            } catch (Exception e) {
                if (LogUtils.DEBUG) {
                    LogUtils.debug("hch-desklyric", "PlaybackServiceUtil hideDeskLyric RemoteException " + e.getMessage());
                }
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void showMusicIdentifyView() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().showMusicIdentifyView();
                if (LogUtils.DEBUG) {
                    LogUtils.debug("hch-desklyric", "PlaybackServiceUtil showMusicIdentifyView");
                }
            } catch (Exception e) {
                if (LogUtils.DEBUG) {
                    LogUtils.debug("hch-desklyric", "PlaybackServiceUtil showMusicIdentifyView RemoteException " + e.getMessage());
                }
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void hideMusicIdentifyView() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().hideMusicIdentifyView();
                if (LogUtils.DEBUG) {
                    LogUtils.debug("hch-desklyric", "hideMusicIdentifyView hideDeskLyric");
                }
            } catch (Exception e) {
                if (LogUtils.DEBUG) {
                    LogUtils.debug("hch-desklyric", "hideMusicIdentifyView hideDeskLyric RemoteException " + e.getMessage());
                }
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void setDeskLyricEnabled(boolean enabled) {
        // Failures are reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setDeskLyricEnabled(enabled);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void updateRemoteClient(int arg1) {
        // Failures are reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().updateRemoteClient(arg1);
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void startKGRecord(String path, long duration) {
        // The recording calls log exceptions through LogUtils.logException instead of reporting
        // them.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startKGRecord(path, duration);
            } catch (IpcServiceException e) {
                LogUtils.logException(e);
            } catch (RemoteException e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void startKGRecordDetailed(String fileHash, long duration, int kgUserId, boolean sendToChannel, int bitRate) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startKGRecordDetailed(fileHash, duration, kgUserId, sendToChannel, bitRate);
            } catch (IpcServiceException e) {
                LogUtils.logException(e);
            } catch (RemoteException e2) {
                LogUtils.logException(e2);
            }
        }
    }

    public static void startKGRecordWithPaths(String mp3Path, String pcmPath, long duration) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startKGRecordWithPaths(mp3Path, pcmPath, duration);
            } catch (IpcServiceException e) {
                LogUtils.logException(e);
            } catch (RemoteException e2) {
                LogUtils.logException(e2);
            }
        }
    }

    public static void stopKGRecord() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().stopKGRecord();
            } catch (IpcServiceException e) {
                LogUtils.logException(e);
            } catch (RemoteException e2) {
                LogUtils.logException(e2);
            }
        }
    }

    public static void resetKGRecord() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().resetKGRecord();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static boolean isKGRecordCompletion() {
        // false on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isKGRecordCompletion();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return false;
    }

    public static void setKGRecordListener(RecordListener listener) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGRecordListener(listener);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void setKuqunPlaying(boolean isPlaying) {
        // Failures are logged, not reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKuqunPlaying(isPlaying);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static boolean isKuqunPlayingState() {
        // isKuqunPlayingState and isKuqunPlaying are two separate service queries; insertPlay uses
        // isKuqunPlaying.
        boolean playingState = false;
        if (checkServiceBinded()) {
            try {
                playingState = getPlaybackService().isKuqunPlayingState();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return playingState;
    }

    public static boolean isKuqunPlaying() {
        boolean isPlaying = false;
        if (checkServiceBinded()) {
            try {
                isPlaying = getPlaybackService().isKuqunPlaying();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return isPlaying;
    }

    public static boolean isAudioFocusHeld() {
        // false on failure.
        boolean isFocused = false;
        if (checkServiceBinded()) {
            try {
                isFocused = getPlaybackService().isAudioFocusHeld();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return isFocused;
    }

    public static String getKuqunShareText() {
        // Empty string on failure. Unlike its neighbours, this reports to ErrorReporter.
        String shareText = "";
        if (checkServiceBinded()) {
            try {
                shareText = getPlaybackService().getKuqunShareText();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e2) {
                ErrorReporter.getInstance().report(e2);
            }
        }
        return shareText;
    }

    public static void setKuqunShuffle(boolean isShuffle) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKuqunShuffle(isShuffle);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void refreshKuqunState() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().refreshKuqunState();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static boolean isKuqunLiveRunning() {
        // false on failure.
        boolean isLive = false;
        if (checkServiceBinded()) {
            try {
                isLive = getPlaybackService().isKuqunLiveRunning();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return isLive;
    }

    public static int getPlayContentMode() {
        int mode = 0;
        // isInitialized is checked first, so no proxy is requested before the registry reports the
        // service available. The result is 0 otherwise, or on failure.
        if (isInitialized() && checkServiceBinded()) {
            try {
                mode = getPlaybackService().getPlayContentMode();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return mode;
    }

    public static void addKGSecondPlayerListener(PlayerStateListener keyListener) {
        // Add, remove and set are separate listener calls.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().addKGSecondPlayerListener(keyListener);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void removeKGSecondPlayerListener(PlayerStateListener keyListener) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().removeKGSecondPlayerListener(keyListener);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static int getKuqunLiveCount() {
        // 0 on failure.
        int count = 0;
        if (checkServiceBinded()) {
            try {
                count = getPlaybackService().getKuqunLiveCount();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return count;
    }

    public static void setKGSecondPlayerListener(PlayerStateListener listener) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerListener(listener);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void setKGSecondPlayerDataSourceWithHash(KGFile kgFile) {
        // Despite the name, this overload sends a file, through
        // setKGSecondPlayerDataSourceWithFile.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerDataSourceWithFile(kgFile);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void setKGSecondPlayerDataSourceWithHash(KGMusic kgMusic) {
        // This overload sends a music item, through setKGSecondPlayerDataSourceWithMusic.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerDataSourceWithMusic(kgMusic);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void playKGMusicWrapper(KGMusicWrapper wrapper) {
        // Passes false as the second argument. Failures are only printed.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().playKGMusicWrapper(wrapper, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setKGSecondPlayerIndex(int playIndex) {
        // Failures are only printed.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerIndex(playIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setKGSecondPlayerDataSourceWithPath(String filePath) {
        // The path goes unchanged.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerDataSourceWithPath(filePath);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static boolean getKGSecondPlayerSourceIsAMR() {
        // false on failure.
        boolean arm = false;
        if (checkServiceBinded()) {
            try {
                arm = getPlaybackService().isKGSecondPlayerSourceAMR();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return arm;
    }

    public static void startKGSecondPlayer() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startKGSecondPlayer();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void pauseKGSecondPlayer() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().pauseKGSecondPlayer();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void stopKGSecondPlayer() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().stopKGSecondPlayer();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static int getKGSecondPlayerCurrentPosition() {
        // 0 on failure.
        int position = 0;
        if (checkServiceBinded()) {
            try {
                position = getPlaybackService().getKGSecondPlayerCurrentPosition();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return position;
    }

    public static int getKGSecondPlayerDuration() {
        // 0 on failure.
        int duration = 0;
        if (checkServiceBinded()) {
            try {
                duration = getPlaybackService().getKGSecondPlayerDuration();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return duration;
    }

    public static int getKGSecondPlayerBufferPercent() {
        // 0 percent on failure, printed rather than logged.
        int percent = 0;
        if (checkServiceBinded()) {
            try {
                percent = getPlaybackService().getKGSecondPlayerBufferPercent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return percent;
    }

    public static int getKGSecondPlayerPlayStatus() {
        // 0 on failure.
        int status = 0;
        if (checkServiceBinded()) {
            try {
                status = getPlaybackService().getKGSecondPlayerPlayStatus();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return status;
    }

    public static boolean isKGSecondPlayerSetDataSourceSuccess() {
        // false on failure.
        boolean isSet = false;
        if (checkServiceBinded()) {
            try {
                isSet = getPlaybackService().isKGSecondPlayerSetDataSourceSuccess();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return isSet;
    }

    public static boolean isKGSecondPlayerPrepared() {
        // false on failure.
        boolean prepared = false;
        if (checkServiceBinded()) {
            try {
                prepared = getPlaybackService().isKGSecondPlayerPrepared();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return prepared;
    }

    public static void setKGSecondPlayerVolume(float gain) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerVolume(gain);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void setKGSecondPlayerSeek(int seekPosition, int type) {
        // Both values go unchanged.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerSeek(seekPosition, type);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static int getCurrentKuqunId() {
        // 0 on failure.
        int id = 0;
        if (checkServiceBinded()) {
            try {
                id = getPlaybackService().getCurrentKuqunId();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return id;
    }

    public static void unregistKuqunPlayCallback(KuqunPlayCallback callback) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().unregisterKuqunPlayCallback(callback);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void stopKuqunPlayback() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().stopKuqunPlayback();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void playKuqun(int playPostion, KuqunPlayCallback callback, String params) {
        // Debug builds log a marker before the call.
        if (LogUtils.DEBUG) {
            Log.d("UseTimeManager", "playKuqun: 1");
        }
        if (checkServiceBinded()) {
            try {
                getPlaybackService().playKuqun(playPostion, callback, params);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void changeKuqunQuality(KuqunQuality quality) {
        // Failures are logged.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().changeKuqunQuality(quality);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void pauseKuqun() {
        // Debug builds log a marker before the call.
        if (LogUtils.DEBUG) {
            Log.d("UseTimeManager", "pauseKuqun() 2");
        }
        if (checkServiceBinded()) {
            try {
                getPlaybackService().pauseKuqun();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void setKuqunPlayList(KGMusicWrapper[] wrappers) {
        // The wrappers go in one call, without the batching used for the main queue.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKuqunPlayList(wrappers);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void setKuqunPlayParams(String id1, String id2) {
        // Both ids go unchanged.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKuqunPlayParams(id1, id2);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void addKuqunMusic(KGMusicWrapper wrapper) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().addKuqunMusic(wrapper);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void clearKuqunQueue() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().clearKuqunQueue();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void seekKGSecondPlayer(long playPosition) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().seekKGSecondPlayer(playPosition);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void setMusicFeesCallback(FeesManagerCallback callback) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setMusicFeesCallback(callback);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void setTaskSysCallback(TaskSysCallback callback) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setTaskSysCallback(callback);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void releaseKuqunPlayer() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().releaseKuqunPlayer();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void setKuqunStatus(int status) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKuqunStatus(status);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static String getKuqunUrl() {
        // Empty string on failure.
        String url = "";
        if (checkServiceBinded()) {
            try {
                url = getPlaybackService().getKuqunUrl();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return url;
    }

    public static String getKuqunName() {
        // Empty string on failure.
        String name = "";
        if (checkServiceBinded()) {
            try {
                name = getPlaybackService().getKuqunName();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return name;
    }

    public static KGMusicFavWrapper getKuqunCurrentFavWrapper() {
        // null on failure.
        KGMusicFavWrapper wrapper = null;
        if (checkServiceBinded()) {
            try {
                wrapper = getPlaybackService().getKuqunCurrentFavWrapper();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return wrapper;
    }

    public static KGMusicFavWrapper getKuqunFavWrapper(String appId) {
        KGMusicFavWrapper wrapper = null;
        if (checkServiceBinded()) {
            try {
                wrapper = getPlaybackService().getKuqunFavWrapper(appId);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return wrapper;
    }

    public static int getKuqunMemberRole() {
        // -1 on failure.
        int role = -1;
        if (checkServiceBinded()) {
            try {
                role = getPlaybackService().getKuqunMemberRole();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return role;
    }

    public static boolean isMemberDj() {
        // false on failure.
        boolean isDj = false;
        if (checkServiceBinded()) {
            try {
                isDj = getPlaybackService().isMemberDj();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return isDj;
    }

    public static KGMusicWrapper[] getKuqunPlayHistory() {
        // null on failure.
        KGMusicWrapper[] wrapperHistory = null;
        if (checkServiceBinded()) {
            try {
                wrapperHistory = getPlaybackService().getKuqunPlayHistory();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return wrapperHistory;
    }

    public static void releaseKuqun() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().releaseKuqun();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void releaseKuqunLive() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().releaseKuqunLive();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static boolean isKuqunDJMode(int id) {
        // false on failure.
        boolean isDJMode = false;
        if (checkServiceBinded()) {
            try {
                isDJMode = getPlaybackService().isKuqunDJMode(id);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return isDJMode;
    }

    public static void savePlayQueue(boolean saveToFile) {
        // Save and recover are separate calls; failures are reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().savePlayQueue(saveToFile);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void recoverPlayQueue() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().recoverPlayQueue();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void stopAllPlayback() {
        // Failures are reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().stopAllPlayback();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static boolean isCurrentUseAudioPlayer() {
        // Defaults to true when the call fails.
        boolean useAudioPlayer = true;
        if (checkServiceBinded()) {
            try {
                useAudioPlayer = getPlaybackService().isCurrentUseAudioPlayer();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return useAudioPlayer;
    }

    public static void setIsKuqunMode(boolean value) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setIsKuqunMode(value);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static boolean isKuqunMode() {
        // false on failure.
        boolean kuqunMode = false;
        if (checkServiceBinded()) {
            try {
                kuqunMode = getPlaybackService().isKuqunMode();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return kuqunMode;
    }

    public static void stopRunningRadioVoice() {
        // Failures are reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().stopRunningRadioVoice();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void playWithInitiator(int position, boolean hasParts, Initiator initiator) {
        // The initiator goes unchanged.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().playWithInitiator(position, hasParts, initiator);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void playWithInitiatorAndMode(int position, boolean hasParts, int repeatMode, Initiator initiator) {
        // Same as playWithInitiator, also carrying repeatMode.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().playWithInitiatorAndMode(position, hasParts, repeatMode, initiator);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static int getRunningPlayedSongCoung() {
        int songCount = 0;
        // 0 on failure.
        if (checkServiceBinded()) {
            try {
                songCount = getPlaybackService().getRunningPlayedSongCount();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return songCount;
    }

    public static void resetRunningPlayedSongCoung() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().resetRunningPlayedSongCount();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static double runnerGetRunningDistance() {
        // -1.0 on failure.
        double distance = -1.0d;
        if (checkServiceBinded()) {
            try {
                distance = getPlaybackService().getRunningDistance();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return distance;
    }

    public static void setRunnerDebugArgs(int[] args) {
        // Failures are reported.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setRunnerDebugArgs(args);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /*
     * 对IPlaybackService进行Try/Catch封装，服务未绑定或调用失败时返回默认值
     */

    public static void startPlayVoice(String url, com.zaltatro.android.kuqun.player.KuqunPlayCallback callback) {
        // The voice and try-listen calls log exceptions with LogUtils.e and do not report them.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startPlayVoice(url, callback);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void startPlayKuqunVoice() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startPlayKuqunVoice();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void startPlayKuqunKGMusic(KGMusic musicInfo, com.zaltatro.android.kuqun.player.KuqunPlayCallback iSingStateCallback) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startPlayKuqunKGMusic(musicInfo, iSingStateCallback);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void startPlayKuqunKGFile(KGFile file, com.zaltatro.android.kuqun.player.KuqunPlayCallback iSingStateCallback) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startPlayKuqunKGFile(file, iSingStateCallback);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void pausePlayVoice() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().pausePlayVoice();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void stopPlayVoice() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().stopPlayVoice();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static boolean isSameWithKuqunPlaySong(String hash) {
        // false on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isSameWithKuqunPlaySong(hash);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    public static boolean isSameWithKuqunPlayKGfile(long fileID) {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isSameWithKuqunPlayKGfile(fileID);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    public static boolean isSecondPlayerPlay() {
        // isSecondPlayerPlay and isSecondPlayerPlaying are separate service queries.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isSecondPlayerPlay();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    public static boolean isSecondPlayerPlaying() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isSecondPlayerPlaying();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    public static boolean isVoicePlaying() {
        // false on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isVoicePlaying();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    public static boolean isKuqunPlayingSong() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isKuqunPlayingSong();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    public static boolean isKuqunPlayingLiveShow() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isKuqunPlayingLiveShow();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    public static String getCurVoiceUrl() {
        // null on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getCurVoiceUrl();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return null;
    }

    public static void registVoicePlayCallback(com.zaltatro.android.kuqun.player.KuqunPlayCallback callback) {
        // Register and unregister are separate calls.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().registVoicePlayCallback(callback);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void unregistVoicePlayCallback(com.zaltatro.android.kuqun.player.KuqunPlayCallback callback) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().unregistVoicePlayCallback(callback);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void startRecordForKuqun(String filePath, long playTime) {
        // Both values go unchanged.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startRecordForKuqun(filePath, playTime);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 只保留当前播放歌曲, 移除队列中其余歌曲,
     * 再把playables交给计费流程入队
     *
     * @param playables 要入队的歌曲
     */
    public static void enqueueMusics(KGMusic[] playables, Initiator initiator, PlaybackCallback baseRequest) {
        if (checkServiceBinded()) {
            try {
                // The wrappers are built before any removal, so a wrapping failure ends in the
                // catch with the queue untouched.
                KGMusicWrapper[] KGMusicWrappers = KGMusicWrapperFactory.createWrappers(playables,
                        initiator);
                // Example: 5 entries with the current one at 2. removeRange(0, 1) leaves 3 entries
                // with the current one first, then removeRange(1, 2) leaves it alone. At pos 0
                // only the second removal runs, and the size is asked for twice.
                int pos = getPlaybackService().getPlayPos();
                if (pos > 0) {
                    getPlaybackService().removeRange(0, pos - 1);
                }
                if (getPlaybackService().getQueueSize() > 1) {
                    getPlaybackService().removeRange(1, getPlaybackService().getQueueSize() - 1);
                }
                // Passes true, with the stored-wrapper string in place of the array.
                MusicFeesDispatcher.dispatch(
                        enqueueMusicFeesPlaybackData(KGMusicWrappers),
                        true,
                        baseRequest
                );

            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 播放频道
     *
     * @param channel       频道
     * @param initiator     播放入口id
     * @param baseRequester 频道请求
     */
    public static void playChannel(Channel channel, Initiator initiator, PlaybackCallback baseRequester) {
        // channel must be non-null, because its id is read directly and only IPC exceptions are
        // caught. The steps run in this order: the play mode is reset if it is not 1, queue and
        // play type are set to 1, the channel is attached and sent, it is recorded as current and
        // last channel, its songs replace the queue, playback starts at index 0 if there is no
        // current wrapper, and three broadcasts follow.
        if (checkServiceBinded()) {
            try {
                // A mode other than 1 is reset and announced; mode 1 is left as it is.
                if (getPlaybackService().getPlayMode() != 1) {
                    getPlaybackService().resetPlayMode();
                    Intent intent = new Intent("com.zaltatro.android.music.playmodechanged");
                    BroadcastHelper.sendBroadcast(intent);
                }

                getPlaybackService().setQueueType(1);
                getPlaybackService().setPlayType(1);
                PlaybackServiceUtil.setCurrentChannel(channel, initiator);
                getPlaybackService().setCurrentChannelId(channel.getChannelId());
                getPlaybackService().setLastChannelId(channel.getChannelId());
                List<KGMusic> l = KGMusic.fromSongList(channel.getSongList());
                enqueueMusics(l.toArray(new KGMusic[l.size()]), initiator, baseRequester);

                // When the service has no current wrapper after the enqueue, playback starts from
                // index 0.
                if (getPlaybackService().getCurrentWrapper() == null) {
                    PlaybackServiceUtil.setCurrentIndex(0);
                    PlaybackServiceUtil.play();
                }


                // All three broadcasts are sent after the queue work, whether or not playback was
                // started here.
                BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.music.playstatechanged"));
                BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.music.queuechanged"));
                BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.music.insertchannel"));

            } catch (IpcServiceException | RemoteException e) {
                LogUtils.e(e);

            }
        }
    }

    //试听播放歌曲
    public static void startTryListenKGMusic(KGMusic musicInfo, com.zaltatro.android.kuqun.player.KuqunPlayCallback iSingStateCallback) {
        if (checkServiceBinded()) {
            // Failures are logged.
            try {
                getPlaybackService().startTryListenKGMusic(musicInfo, iSingStateCallback);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    //试听播放KGFILE
    public static void startTryListenKGFile(KGFile file, com.zaltatro.android.kuqun.player.KuqunPlayCallback iSingStateCallback) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startTryListenKGFile(file, iSingStateCallback);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void startCurTryListen() {
        if (checkServiceBinded()) {
            try {
                // controlTryListen gets code 1 to start, 2 to pause and 3 to stop from these three
                // helpers. The boolean goes along unchanged.
                getPlaybackService().controlTryListen(1, true);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void pauseTryListen(boolean isPause) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().controlTryListen(2, isPause);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void stopTryListen(boolean isStop) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().controlTryListen(3, isStop);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static KGMusicWrapper getCurrentTryListenWrapper() {
        // null on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getCurrentTryListenWrapper();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return null;
    }

    public static boolean isTryListenMode() {
        // false on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isTryListenMode();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    /**
     * A null array is ignored. Up to 100 wrappers go in one call. Longer arrays go in slices of
     * 100 flagged false, then a final slice of 1 to 100 flagged true, counted with a float.
     * Example 250: 0-99, then 100-199, then 200-249 as the last slice.
     */
    public static void enqueueAfterFees(KGMusicWrapper[] wrappers, boolean afterFees) {
        if (checkServiceBinded() == false)
            return;
        if (wrappers == null)
            return;

        try {
            // 超过100首时分批传给服务
            if (wrappers.length <= 100) {
                getPlaybackService().enqueueAfterFees(wrappers, afterFees);
            } else {
                KGMusicWrapper[] tokens = new KGMusicWrapper[100];
                float size = wrappers.length;
                while (size / tokens.length > 1) {
                    // wrappers.length - (int) size is the first unsent index. The same 100-slot
                    // array is refilled each round.
                    System.arraycopy(wrappers, wrappers.length - (int) size, tokens, 0, tokens.length);
                    size -= tokens.length;
                    getPlaybackService().enqueueAfterFeesPart(tokens, false, afterFees);
                }

                if (size >= 0) {
                    // size is between 1 and 100 here, so the final slice is never empty.
                    tokens = new KGMusicWrapper[(int) size];
                    System.arraycopy(wrappers, wrappers.length - (int) size, tokens, 0, tokens.length);
                    size -= tokens.length;
                    getPlaybackService().enqueueAfterFeesPart(tokens, true, afterFees);
                }
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }

    }

    /**
     * Same slicing as enqueueAfterFees, with every slice carrying the same insert position.
     */
    public static void insertAfterFees(int position, KGMusicWrapper[] wrappers, boolean afterFees) {
        if (checkServiceBinded() == false)
            return;
        if (wrappers == null)
            return;

        try {
            if (wrappers.length <= 100) {
                getPlaybackService().insertAfterFees(position, wrappers, afterFees);
            } else {
                KGMusicWrapper[] tokens = new KGMusicWrapper[100];
                float size = wrappers.length;
                while (size / tokens.length > 1) {
                    System.arraycopy(wrappers, wrappers.length - (int) size, tokens, 0, tokens.length);
                    size -= tokens.length;
                    getPlaybackService().insertAfterFeesPart(tokens, false, position, afterFees);
                }

                if (size >= 0) {
                    tokens = new KGMusicWrapper[(int) size];
                    System.arraycopy(wrappers, wrappers.length - (int) size, tokens, 0, tokens.length);
                    size -= tokens.length;
                    getPlaybackService().insertAfterFeesPart(tokens, true, position, afterFees);
                }
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
    }

    /**
     * Same slicing. Afterwards the whole array is also sent through appendWrappers, which slices
     * it again.
     */
    public static void insertPlayAfterFees(KGMusicWrapper[] wrappers, boolean afterFees) {
        if (checkServiceBinded() == false)
            return;
        if (wrappers == null)
            return;

        try {
            if (wrappers.length <= 100) {
                getPlaybackService().insertPlayAfterFees(wrappers, afterFees);
            } else {
                KGMusicWrapper[] tokens = new KGMusicWrapper[100];
                float size = wrappers.length;
                while (size / tokens.length > 1) {
                    System.arraycopy(wrappers, wrappers.length - (int) size, tokens, 0, tokens.length);
                    size -= tokens.length;
                    getPlaybackService().insertPlayAfterFeesPart(tokens, false, afterFees);
                }

                if (size >= 0) {
                    tokens = new KGMusicWrapper[(int) size];
                    System.arraycopy(wrappers, wrappers.length - (int) size, tokens, 0, tokens.length);
                    size -= tokens.length;
                    getPlaybackService().insertPlayAfterFeesPart(tokens, true, afterFees);
                }
            }
            // Runs only if the insert calls succeeded; an earlier failure skips it through the
            // catch.
            appendWrappers(wrappers);
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
    }

    public static String openSongListAfterFees(KGMusicWrapper[] wrappers, int position,
                                               boolean append, boolean itemClickPlayMode) {
        // Delegates with shufflePlay false, so the wrapper at position goes to removeFromQueue
        // after the list opens.
        return playWrappers(wrappers, position, append, itemClickPlayMode, false);
    }

    /**
     * Opens wrappers as the new list. Without binding, or with null wrappers, a code is reported
     * and an empty id returned. If the service already holds the same list it only jumps to
     * position and returns an empty string. Otherwise it opens in one call, whose request id is
     * returned, or in slices of 100 with the last slice flagged, which returns an empty id.
     */
    public static String playWrappers(KGMusicWrapper[] wrappers, int position,
                                      boolean append, boolean itemClickPlayMode, boolean shufflePlay) {
        String prevRequestId = "";
        if (checkServiceBinded() == false) {
            com.zaltatro.common.exceptionreport.ExceptionReporter.getInstance().report(11165255);
        } else {
            if (wrappers == null) {
                try {
                    com.zaltatro.common.exceptionreport.ExceptionReporter.getInstance().report(11183719);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                return prevRequestId;
            }

            try {
                // PlayerManager is told before the same-list test, so it is prepared even when
                // only the index changes.
                PlayerManager.getInstance().prepareQueueChange();
                //检查队列是否相同
                if (isSameQueueList(DeviceUtils.toKey((Object) wrappers), wrappers.length)) {
                    // shufflePlay fills the delete slot and itemClickPlayMode the randomIndex
                    // slot.
                    setIndexAndRefresh(position, shufflePlay, itemClickPlayMode);
                    return "";
                }
                if (wrappers.length <= 100) {
                    prevRequestId = getPlaybackService().openSongList(wrappers, position, append,
                            itemClickPlayMode);
                } else {
                    KGMusicWrapper[] tokens = new KGMusicWrapper[100];
                    float size = wrappers.length;
                    // Same float slicing as enqueueAfterFees, with position, append and
                    // itemClickPlayMode repeated on every slice.
                    while (size / tokens.length > 1) {
                        System.arraycopy(wrappers, wrappers.length - (int) size, tokens, 0, tokens.length);
                        size -= tokens.length;
                        getPlaybackService().openSongListPart(tokens, false, position, append, itemClickPlayMode);
                    }

                    if (size >= 0) {
                        tokens = new KGMusicWrapper[(int) size];
                        System.arraycopy(wrappers, wrappers.length - (int) size, tokens, 0, tokens.length);
                        size -= tokens.length;
                        getPlaybackService().openSongListPart(tokens, true, position, append, itemClickPlayMode);
                    }
                }
                // When shufflePlay is false, position must index into wrappers. An out-of-range
                // value throws here after the list was already opened, and the catch logs it.
                removeFromQueue(shufflePlay ? null : wrappers[position]);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return prevRequestId;
    }

    /**
     * 获取当前播放列表id
     */
    public static String getCurrentPlayListId() {
        if (checkServiceBinded()) {
            // null on failure.
            try {
                return getPlaybackService().getCurrentPlayListId();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return null;
    }

    /**
     * 酷群——获取当前直播状态
     */
    public static boolean getKuqunLiveStatus() {
        if (checkServiceBinded()) {
            // The four live-status getters are separate queries, each false on failure.
            try {
                return getPlaybackService().getKuqunLiveStatus();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    /**
     * 酷群——获取当前是否需要重新连接
     */
    public static boolean getKuqunRestartLiveShow() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getKuqunRestartLiveShow();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    /**
     * 酷群——获取DJ直播状态
     */
    public static boolean getKuqunDjLiveStatus() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getKuqunDjLiveStatus();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    /**
     * 酷群——获取 我的直播 状态
     */
    public static boolean getKuqunMemberLiveStatus() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getKuqunMemberLiveStatus();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    /**
     * 酷群——获取我的直播间主播状态播放器
     */
    public static boolean getKuqunMemberNewLiveStatus() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getKuqunMemberNewLiveStatus();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return false;
    }

    /**
     * 停止播放——选择的是直播
     */
    public static void stopLiveRecordForKuqun(boolean isStop, int liveState) {
        if (checkServiceBinded()) {
            // isStop and liveState go unchanged.
            try {
                getPlaybackService().stopLiveRecordForKuqun(isStop, liveState);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void startLivePlayForKuqun(int liveState, int position) {
        // Both values go unchanged.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startLivePlayForKuqun(liveState, position);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void adjustQueue(int from, int to) {
        // Moves one entry from index from to index to on the service side.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().adjustQueue(from, to);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 暂停直播
     */
    public static void pauseLivePlayForKuqun() {
        if (checkServiceBinded()) {
            // Pause and resume are separate calls.
            try {
                getPlaybackService().pauseLivePlayForKuqun();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 继续直播
     */
    public static void resumeLivePlayForKuqun() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().resumeLivePlayForKuqun();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static boolean isPlayerStateValid() {
        // false on failure, printed only.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isPlayerStateValid();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isPlaybackPausedSafely() {
        // false on failure.
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isPlaybackPaused();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void insertMusic(int pos, KGMusic music) {
        // Only IPC exceptions are caught here.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().insertMusic(pos, music);
            } catch (IpcServiceException | RemoteException e) {
                LogUtils.e(e);
            }
        }
    }

    public static void updateQueueItem(int queueID, int position, String hash) {
        // The three values go unchanged.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().updateQueueItem(queueID, position, hash);
            } catch (IpcServiceException | RemoteException e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * The caller must pass a non-null array; insertPlayAfterFees checks this before calling. It
     * uses the same 100-slot slicing, but every slice goes through appendWrappers with no
     * last-slice flag.
     */
    private static void appendWrappers(KGMusicWrapper[] wrappers) {
        try {
            if (checkServiceBinded()) {
                if (wrappers.length <= 100) {
                    getPlaybackService().appendWrappers(wrappers);
                } else {
                    KGMusicWrapper[] tokens = new KGMusicWrapper[100];
                    float size = wrappers.length;
                    while (size / tokens.length > 1) {
                        System.arraycopy(wrappers, wrappers.length - (int) size, tokens, 0, tokens.length);
                        size -= tokens.length;
                        getPlaybackService().appendWrappers(tokens);
                    }

                    if (size >= 0) {
                        tokens = new KGMusicWrapper[(int) size];
                        System.arraycopy(wrappers, wrappers.length - (int) size, tokens, 0, tokens.length);
                        size -= tokens.length;
                        getPlaybackService().appendWrappers(tokens);
                    }
                }
            }
        } catch (IpcServiceException | RemoteException e) {
            LogUtils.e(e);
        }
    }

    /**
     * Accepts null, which setIndexAndRefresh, removeTrackAt and playWrappers pass when their
     * delete or shuffle flag is set.
     */
    public static void removeFromQueue(KGMusicWrapper wrapper) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().removeFromQueue(wrapper);
            } catch (IpcServiceException | RemoteException e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 0 on failure.
     */
    public static long getTrackPosition(String fo, boolean isHQ) {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getTrackPosition(fo, isHQ);
            } catch (IpcServiceException | RemoteException e) {
                LogUtils.e(e);
            }
        }
        return 0;
    }

    /**
     * Mirrors the last value given to setFeesPending. It is set before the IPC call, so it changes
     * even when that call fails.
     */
    public static volatile boolean active = false;

    public static void setFeesPending(boolean pending) {
        if (checkServiceBinded()) {
            try {
                active = pending;
                getPlaybackService().setFeesPending(pending);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * playWrapperQueue calls this when entering play type 1; failures are only printed.
     */
    public static void resetPlayerSafely() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().resetPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures are only printed.
     */
    public static void releaseSafely() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures are recorded with ExceptionStatistics instead of ErrorReporter.
     */
    public static com.zaltatro.common.playinfo.CurrentMusicInfo getCurrentMusicInfo() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getCurrentMusicInfo();
            } catch (IpcServiceException | RemoteException e) {
                com.zaltatro.common.statistics.crash.ExceptionStatistics.getInstance().record(e);
            }
        }
        return null;
    }

    /**
     * Boolean overload, separate from setPlayMode(int, boolean).
     */
    public static void setPlayModeSafely(boolean fromRemote) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setPlayMode(fromRemote);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to true when the call fails, so callers treat an unreachable service as already
     * holding the wrapper.
     */
    public static boolean containsWrapper(KGMusicWrapper wrapper) {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().containsWrapper(wrapper);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static void clearPlayQueue() {
        // A separate service call from clearQueue and clearPlaylist.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().clearPlayQueue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setCycleMode(boolean cycleMode) {
        // Failures are logged.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setCycleMode(cycleMode);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void insertAndPlay(KGMusicWrapper wrapper) {
        // Passes true as the second argument.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().insertAndPlay(wrapper, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setShuffleEnabled(boolean shuffleEnabled) {
        // Failures are only printed.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setShuffleEnabled(shuffleEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setPlaylistItem(String path, int index) {
        // path and index go unchanged.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setPlaylistItem(path, index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setPlaylistId(String playlistId) {
        // Failures are only printed.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setPlaylistId(playlistId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearPlaylistSafely() {
        // Failures are only printed.
        if (checkServiceBinded()) {
            try {
                getPlaybackService().clearPlaylist();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
