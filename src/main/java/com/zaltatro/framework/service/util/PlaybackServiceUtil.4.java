package com.zaltatro.framework.service.util;

import android.os.RemoteException;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.engine.PlayerManager;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.prefs.ConfigManager;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.KGMusicWrapperFactory;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.ipc.core.IpcRegistry;
import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;
import com.zaltatro.framework.statistics.error.ErrorReporter;
import java.util.concurrent.atomic.AtomicInteger;

// Static helpers that query or change playback state (track info, queue, equalizer, effects,
// loading mode and sensors) by forwarding each call to the playback service, reporting errors on failure.
public class PlaybackServiceUtil {
    private static AtomicInteger requestCounter = new AtomicInteger();
    private static String currentPlayId = "";
    public static volatile boolean active = false;

    public static boolean isDownloadFinish() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isDownloadFinish();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * The scan state is recorded before the reload is requested. The reload always runs with force
     * set, but it still only happens when the queue is empty.
     */
    public static void onMediaScanned(int scanState) {
        ScanState.getInstance().setState(scanState);
        reloadQueueAfterScan(true);
    }

    /**
     * Only acts when the queue is empty. isQueueEmpty also reports true when the size query fails,
     * so a failed query still falls through to a reload attempt. When the service is unbound, both
     * checks fail and nothing happens.
     */
    public static void reloadQueueAfterScan(boolean force) {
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
     * Synchronized so that removals from this process reach the service one at a time. Returns 0
     * when the service is unbound or the call fails, the same as when nothing was removed.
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

    /**
     * -1 marks no id. It is returned when another player is in use, when the service is unbound,
     * or when the call fails.
     */
    public static long getAudioId() {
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

    /**
     * Same -1 fallback rules as getAudioId.
     */
    public static long getCurrentTrackExtraId() {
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

    /**
     * 0 is the fallback when another player is in use, when the service is unbound, or when the
     * call fails.
     */
    public static int getAuthorId() {
        if (isUsingOtherPlayer()) {
            return 0;
        }
        if (checkServiceBinded()) {
            try {
                // The service returns a long. The cast keeps only its low 32 bits, so a value
                // above Integer.MAX_VALUE wraps to a different int.
                return (int) getPlaybackService().getAuthorId();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return 0;
    }

    /**
     * Returns a fixed placeholder label when the source cannot be read. Callers therefore never
     * get null from the fallback path.
     */
    public static String getSongSource() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getSongSource();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return "未知来源";
    }

    /**
     * When another player is in use, the name comes from that player instead of the service.
     */
    public static String getDisplayName() {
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
        // Seeking is delegated to the other player when it is in use. Otherwise the result is
        // false when the service is unbound or the call fails.
        if (isUsingOtherPlayer()) {
            boolean bool1 = otherPlayerSeek(position);
            return bool1;
        }
        if (checkServiceBinded()) {
            try {
                boolean re = getPlaybackService().seek(position);
                return re;
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    public static void reloadQueue() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().reloadQueue();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * An empty string means no hash. This covers another player being in use, an unbound service,
     * and a failed call.
     */
    public static String getHashvalue() {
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
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isNetPlayReady();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * Falls back to 0 buffered time, while getNetReturnDuration falls back to -1. Callers must
     * check for different sentinels.
     */
    public static long getBufferedDuration() {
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
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getQueueSize();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return 0;
    }

    /**
     * Uses the other player's artist name when that player is in use.
     */
    public static String getArtistName() {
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

    /**
     * Empty when another player is in use, as well as on an unbound service or a failed call.
     */
    public static String getMvHashValue() {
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

    /**
     * Unlike the title and artist getters, this does not consult the other player.
     */
    public static String getAlbumName() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getAlbumName();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return "";
    }

    /**
     * Uses the other player's track name when that player is in use.
     */
    public static String getTrackName() {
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
        if (checkServiceBinded()) {
            try {
                getPlaybackService().replayCurrent();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void pauseMusicAndDownload() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().pauseMusicAndDownload();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Reports false both for inactive playback and for an unreachable service.
     */
    public static boolean isPlaybackActive() {
        if (checkServiceBinded()) {
            try {
                boolean active = getPlaybackService().isPlaybackActive();
                return active;
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

    /**
     * An unbound service or a failed call counts as an empty queue. The check is <= 0, so a
     * negative size also counts as empty.
     */
    public static boolean isQueueEmpty() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getQueueSize() <= 0;
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return true;
    }


    /**
     * The binding check only decides between -1 and the locally held sync time. The prepared path
     * itself makes no service call.
     */
    public static long getLyricSyncTimeWhenPrepared() {
        if (checkServiceBinded()) {
            return getLyricSyncTime(true);
        }
        return -1;
    }

    /**
     * When prepared is true, the time comes from the local LyricSync instance with no IPC.
     * Otherwise the service is asked, and a failure leaves the result at -1.
     */
    public static long getLyricSyncTime(boolean prepared) {
        long l = -1;
        if (prepared) {
            l = LyricSync.getInstance().getSyncTime();
        } else {
            try {
                l = getPlaybackService().getLyricSyncTime();
            } catch (IpcServiceException ex) {
                ErrorReporter.getInstance().report(ex);
            } catch (RemoteException ex) {
                ErrorReporter.getInstance().report(ex);
            }
        }
        return l;
    }

    /**
     * Returns null when the service is unbound or the call fails.
     */
    public static AudioInfo getFileAudioInfo(String fileName) {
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

    public static void setVolumeBalance(int balance) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setVolumeBalance(balance);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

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
     * -1 is the fallback mode value when the service is unbound or the call fails.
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
     * The result starts as an empty string, which is returned if the call fails.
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
     * -1 is the fallback when the service is unbound or the call fails.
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
     * Falls back to the string "0" rather than an empty string or null. This happens when there is
     * no current wrapper, when the service is unbound, or when the call fails.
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

    /**
     * Returns null when there is no current wrapper, as well as when the service is unbound or the
     * call fails.
     */
    public static KGFile getInnerKGFile() {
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
     * Always asks the service, even when another player is in use.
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

    /**
     * Unlike getCurrentMusicWrapper, this returns the other player's wrapper when that player is
     * in use.
     */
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
     * The other-player check takes priority over inviteOn. With inviteOn set, the wrapper comes
     * from InviteContract at its current position, not from the service. The result is null on
     * failure.
     */
    public static KGMusicWrapper getCurrentWrapper(boolean inviteOn) {
        if (isUsingOtherPlayer()) {
            return getOtherPlayerMusicWrapper();
        }

        if (inviteOn) {
            int curWrapperPos = InviteContract.getInstance().getCurrentPosition();
            final KGMusicWrapper aWrapper = InviteContract.getInstance().getWrapperAt(curWrapperPos);
            return aWrapper;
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
        if (checkServiceBinded()) {
            try {
                getPlaybackService().updateCurFileId(newPlayFid, newCloudMediaFid);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Falls back to 0 when the service is unbound or the call fails.
     */
    public static long getCurrentMusicPlayDuration() {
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
     * The initiator is attached only when both the channel and the initiator are non-null. A null
     * channel is still passed on to the service.
     */
    public static void playChannel(final Channel channel, final Initiator initiator) {
        if (checkServiceBinded()) {
            try {
                if (channel != null && initiator != null) {
                    // In debug builds an invalid initiator throws IllegalArgumentException. The
                    // catch below does not handle it, so it reaches the caller. Release builds
                    // attach the initiator without this check.
                    if (LogUtils.DEBUG) {
                        if (initiator.isInvalid()) {
                            throw (new IllegalArgumentException("Initiator for channel-setting must be validate"));
                        }
                    }
                    channel.getSourceInfo().setInitiator(initiator);
                }
                // The player manager is prepared before the service receives the new channel.
                PlayerManager.getInstance().prepareChannelSwitch();
                getPlaybackService().setChannel(channel);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void setChannelId(int channlId) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setChannelId(channlId);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void setPlayMode2(int playMode) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setPlayMode2(playMode);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Read from EnvironmentUtils directly, with no service call.
     */
    public static Channel getCurrentPlayChannel() {
        return EnvironmentUtils.getCurrentPlayChannel();
    }

    /**
     * Catches every Exception, not just the IPC ones, so any failure yields null, as does an
     * unbound service.
     */
    public static KGMusicWrapper[] getQueueWrappers() {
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
     * Posted to the named IPC target rather than called directly, so the queue may not be updated
     * yet when this returns. There is no binding check here. Failures are only printed and never
     * go to ErrorReporter.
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
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isBuffering();
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return false;
    }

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
        if (checkServiceBinded()) {
            try {
                getPlaybackService().searchRenderer(needForce);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static boolean isFmModeEnabled() {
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

    /**
     * Failures are only printed, not reported. The result is false when unbound or on failure, the
     * same as a false answer from the service.
     */
    public static boolean sendStringPair(String key, String value) {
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

    /**
     * Returns false when the service is unbound or the call fails, the same as a refused switch.
     */
    public static boolean switchToDLNAPlayer(boolean needForceSwitch) {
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
        // Always treated as a user change, so the new state is also persisted.
        applyWYFEffect(wyfEnable, true);
    }


    /**
     * 表示WYF音效要不要开着
     */
    public static boolean isWYFEffectEnable() {
        // Reads the state from the service only. When the service is unbound this returns false,
        // whatever value ConfigManager holds.
        if (checkServiceBinded()) {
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
            try {
                getPlaybackService().setV4AEnabled(isV4AEnabled);
            } catch (IpcServiceException | RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

}
