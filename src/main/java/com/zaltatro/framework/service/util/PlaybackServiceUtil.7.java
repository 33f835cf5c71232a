package com.zaltatro.framework.service.util;

import android.os.RemoteException;
import android.util.Log;
import com.zaltatro.android.app.floattask.TaskItemEntity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.kuqun.bean.KGMusicFavWrapper;
import com.zaltatro.android.kuqun.player.KuqunPlayCallback;
import com.zaltatro.android.kuqun.player.KuqunQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.listener.PlayerStateListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.musicfees.feesmgr.FeesManagerCallback;
import com.zaltatro.framework.service.callback.RecordListener;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;
import com.zaltatro.framework.statistics.error.ErrorReporter;
import com.zaltatro.framework.tasksys.TaskSysCallback;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static wrapper over the playback service. A method calls the service only when
 * checkServiceBinded() returns true. Otherwise it does nothing, and getters return a fixed
 * fallback value. Most methods catch every Exception and send it to ErrorReporter,
 * LogUtils.logException or printStackTrace. So a caller cannot tell an unbound service, a failed
 * call and a genuine default result apart.
 */
public class PlaybackServiceUtil {
    private static AtomicInteger requestCounter = new AtomicInteger();
    private static String currentPlayId = "";
    /**
     * volatile so that a write on one thread is seen by other threads without locking.
     */
    public static volatile boolean active = false;

    public static void addTaskItem(TaskItemEntity item) {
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

    /**
     * start and end go to the service unchecked, with no check of order or range here.
     */
    public static void setQueueRange(final int start, final int end) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setQueueRange(start, end);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void setRepeatMode(int value) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setRepeatMode(value);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    public static void showKuqunMiniView() {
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

    /**
     * The debug line is written only after the service call returns. If it is missing from the
     * log, the call threw or was skipped.
     */
    public static void showDeskLyric() {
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

    /**
     * The debug text here names hideDeskLyric, so look for that message in logs of this call.
     */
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
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setDeskLyricEnabled(enabled);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Only IpcServiceException and RemoteException are caught. Any other exception from
     * getPlaybackService() or the remote call reaches the caller, unlike in the methods that catch
     * Exception.
     */
    public static void updateRemoteClient(int arg1) {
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

    /**
     * Same narrow catch as updateRemoteClient, but failures are only logged, not reported. When
     * the service is unbound, recording does not start and the caller is not told.
     */
    public static void startKGRecord(String path, long duration) {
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

    /**
     * Narrow catch: only IpcServiceException and RemoteException are swallowed. Other exceptions
     * propagate.
     */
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

    /**
     * Narrow catch: only IpcServiceException and RemoteException are swallowed. Other exceptions
     * propagate.
     */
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

    /**
     * Narrow catch: only IpcServiceException and RemoteException are swallowed. Other exceptions
     * propagate.
     */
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

    /**
     * Returns false when recording has not completed, and also when the service is unbound or the
     * call fails. So false alone does not prove a recording is still running.
     */
    public static boolean isKGRecordCompletion() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isKGRecordCompletion();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return false;
    }

    /**
     * When the service is unbound, the listener is dropped silently and never retried, so it will
     * not fire. Register again once the service is bound.
     */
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
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKuqunPlaying(isPlaying);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Queries isKuqunPlayingState(), a separate service call from isKuqunPlaying(). Both fall back
     * to false.
     */
    public static boolean isKuqunPlayingState() {
        boolean z = false;
        if (checkServiceBinded()) {
            try {
                z = getPlaybackService().isKuqunPlayingState();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return z;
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

    /**
     * Starts from "", so an unbound service yields an empty string. The service's own result is
     * returned unchanged. As in updateRemoteClient, exceptions other than IpcServiceException and
     * RemoteException propagate.
     */
    public static String getKuqunShareText() {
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

    /**
     * isInitialized() is tested first, and && stops at the first false. Before initialization,
     * checkServiceBinded() is never called and the result is 0.
     */
    public static int getPlayContentMode() {
        int mode = 0;
        if (isInitialized() && checkServiceBinded()) {
            try {
                mode = getPlaybackService().getPlayContentMode();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return mode;
    }

    /**
     * Registration is silently skipped when the service is unbound, so the listener may never be
     * attached.
     */
    public static void addKGSecondPlayerListener(PlayerStateListener keyListener) {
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

    /**
     * Uses the service's set call, not its add call. When unbound, nothing is registered and no
     * error is raised.
     */
    public static void setKGSecondPlayerListener(PlayerStateListener listener) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerListener(listener);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Overload for KGFile; it forwards to setKGSecondPlayerDataSourceWithFile. A bare null
     * argument will not compile because both overloads match, so cast it to choose one.
     */
    public static void setKGSecondPlayerDataSourceWithHash(KGFile kgFile) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerDataSourceWithFile(kgFile);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Overload for KGMusic; it forwards to setKGSecondPlayerDataSourceWithMusic, not the KGFile
     * variant.
     */
    public static void setKGSecondPlayerDataSourceWithHash(KGMusic kgMusic) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerDataSourceWithMusic(kgMusic);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Always passes false as the service's second argument. Failures go only to printStackTrace,
     * not to ErrorReporter or LogUtils.
     */
    public static void playKGMusicWrapper(KGMusicWrapper wrapper) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().playKGMusicWrapper(wrapper, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures go only to printStackTrace.
     */
    public static void setKGSecondPlayerIndex(int playIndex) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerIndex(playIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setKGSecondPlayerDataSourceWithPath(String filePath) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerDataSourceWithPath(filePath);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Falls back to false, the same value as a non-AMR source. So false does not confirm the
     * source format.
     */
    public static boolean getKGSecondPlayerSourceIsAMR() {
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

    /**
     * Falls back to 0. An unbound service or a failed call reads the same as a player at position
     * 0.
     */
    public static int getKGSecondPlayerCurrentPosition() {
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

    /**
     * Falls back to 0, which callers cannot tell apart from a zero-length source.
     */
    public static int getKGSecondPlayerDuration() {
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

    /**
     * Falls back to 0. Failures go only to printStackTrace.
     */
    public static int getKGSecondPlayerBufferPercent() {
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

    /**
     * Falls back to status 0 when unbound or failing.
     */
    public static int getKGSecondPlayerPlayStatus() {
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

    /**
     * false here covers a failed set, an unbound service and a failed query alike.
     */
    public static boolean isKGSecondPlayerSetDataSourceSuccess() {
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
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKGSecondPlayerSeek(seekPosition, type);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Falls back to id 0 when unbound or failing.
     */
    public static int getCurrentKuqunId() {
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

    /**
     * When the service is unbound at this point, the callback stays registered on the service
     * side.
     */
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

    /**
     * The UseTimeManager debug line is written before the bound check. It therefore appears even
     * when playback is never requested.
     */
    public static void playKuqun(int playPostion, KuqunPlayCallback callback, String params) {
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
        if (checkServiceBinded()) {
            try {
                getPlaybackService().changeKuqunQuality(quality);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * As in playKuqun, the debug line is logged before the bound check, whether or not the pause
     * is sent.
     */
    public static void pauseKuqun() {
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

    /**
     * The array reference is handed to the service as is. No null or empty check is done here.
     */
    public static void setKuqunPlayList(KGMusicWrapper[] wrappers) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setKuqunPlayList(wrappers);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void setKuqunPlayParams(String id1, String id2) {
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

    /**
     * Starts from "". The service's result, whatever it is, replaces it unchanged.
     */
    public static String getKuqunUrl() {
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

    /**
     * Returns null when unbound or failing, so callers must null-check the result.
     */
    public static KGMusicFavWrapper getKuqunCurrentFavWrapper() {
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

    /**
     * Returns null when unbound or failing, so callers must null-check the result.
     */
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

    /**
     * Falls back to -1, not 0 as the other int getters here do.
     */
    public static int getKuqunMemberRole() {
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

    /**
     * Returns null, not an empty array, when unbound or failing.
     */
    public static KGMusicWrapper[] getKuqunPlayHistory() {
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

    /**
     * Failures are sent to ErrorReporter rather than LogUtils. When unbound, the queue is not
     * saved and the caller is not told.
     */
    public static void savePlayQueue(boolean saveToFile) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().savePlayQueue(saveToFile);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Silently skipped when unbound, so the queue is left as it was.
     */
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
        if (checkServiceBinded()) {
            try {
                getPlaybackService().stopAllPlayback();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Falls back to true, unlike the other boolean getters here, which fall back to false. An
     * unbound service therefore reads as using the audio player.
     */
    public static boolean isCurrentUseAudioPlayer() {
        boolean a = true;
        if (checkServiceBinded()) {
            try {
                a = getPlaybackService().isCurrentUseAudioPlayer();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return a;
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
        boolean b = false;
        if (checkServiceBinded()) {
            try {
                b = getPlaybackService().isKuqunMode();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return b;
    }

    public static void stopRunningRadioVoice() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().stopRunningRadioVoice();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * position, hasParts and initiator go to the service unchecked.
     */
    public static void playWithInitiator(int position, boolean hasParts, Initiator initiator) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().playWithInitiator(position, hasParts, initiator);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * repeatMode goes only to this play call. It is a separate path from setRepeatMode.
     */
    public static void playWithInitiatorAndMode(int position, boolean hasParts, int repeatMode, Initiator initiator) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().playWithInitiatorAndMode(position, hasParts, repeatMode, initiator);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Forwards to getRunningPlayedSongCount despite this method's spelling. Falls back to 0.
     */
    public static int getRunningPlayedSongCoung() {
        int songCount = 0;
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

    /**
     * Falls back to -1.0, not 0.0, when unbound or failing.
     */
    public static double runnerGetRunningDistance() {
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

    /**
     * The array reference goes to the service unchanged, with no null check here.
     */
    public static void setRunnerDebugArgs(int[] error) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setRunnerDebugArgs(error);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }
}
