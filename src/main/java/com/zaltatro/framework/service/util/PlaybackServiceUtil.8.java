package com.zaltatro.framework.service.util;
import android.content.Intent;
import android.os.RemoteException;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.fees.PlaybackCallback;
import com.zaltatro.common.fees.MusicFeesDispatcher;
import com.zaltatro.common.player.engine.PlayerManager;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.KGMusicWrapperFactory;
import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;
import com.zaltatro.framework.service.IPlaybackService;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 对IPlaybackService进行Try/Catch封装，服务未绑定或调用失败时返回默认值
 */
public class PlaybackServiceUtil {
    private static AtomicInteger requestCounter = new AtomicInteger();
    private static String currentPlayId = "";

    /**
     * Like every wrapper here, this does nothing when the service is unbound and only logs
     * exceptions, so the caller gets no sign of failure.
     */
    public static void startPlayVoice(String url, com.zaltatro.android.kuqun.player.KuqunPlayCallback callback) {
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
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isSameWithKuqunPlaySong(hash);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        // Returns false when the service is unbound or the call throws. Every boolean getter here
        // except containsWrapper uses this default.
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
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getCurVoiceUrl();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        // Returns null when unbound or on failure.
        return null;
    }

    public static void registVoicePlayCallback(com.zaltatro.android.kuqun.player.KuqunPlayCallback callback) {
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
                KGMusicWrapper[] KGMusicWrappers = KGMusicWrapperFactory.createWrappers(playables,
                        initiator);
                // The two removals leave only the current song in the queue. The first drops
                // everything before it, which moves the current song to index 0. That is why the
                // second range starts at 1. Example: size 5, pos 2 → remove 0..1 (size becomes 3),
                // then remove 1..2, leaving one entry.
                int pos = getPlaybackService().getPlayPos();
                // A position of 0 or below means nothing sits before the current song, so the
                // first removal is skipped.
                if (pos > 0) {
                    getPlaybackService().removeRange(0, pos - 1);
                }
                if (getPlaybackService().getQueueSize() > 1) {
                    getPlaybackService().removeRange(1, getPlaybackService().getQueueSize() - 1);
                }
                // The new songs are not added to the queue here. They are handed to the fees
                // dispatcher together with the caller's callback.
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
        // Only IPC failures are caught. A runtime exception, such as one from a null channel or
        // song list, reaches the caller.
        if (checkServiceBinded()) {
            try {
                // Any play mode other than 1 is reset, and listeners are told the mode changed
                // before the channel is loaded.
                if (getPlaybackService().getPlayMode() != 1) {
                    getPlaybackService().resetPlayMode();
                    Intent intent = new Intent("com.zaltatro.android.music.playmodechanged");
                    BroadcastHelper.sendBroadcast(intent);
                }

                getPlaybackService().setQueueType(1);
                getPlaybackService().setPlayType(1);
                // Queue type, play type and channel ids are all set before the songs are enqueued.
                PlaybackServiceUtil.setCurrentChannel(channel, initiator);
                getPlaybackService().setCurrentChannelId(channel.getChannelId());
                getPlaybackService().setLastChannelId(channel.getChannelId());
                // The channel's songs go through enqueueMusics, which first trims the queue down
                // to the current song.
                List<KGMusic> l = KGMusic.fromSongList(channel.getSongList());
                enqueueMusics(l.toArray(new KGMusic[l.size()]), initiator, baseRequester);

                // Playback starts from index 0 only when the service has no current song;
                // otherwise the current song keeps playing.
                if (getPlaybackService().getCurrentWrapper() == null) {
                    PlaybackServiceUtil.setCurrentIndex(0);
                    PlaybackServiceUtil.play();
                }


                // These broadcasts go out whether or not playback was started above.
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

    /**
     * Start, pause and stop all go through controlTryListen with a fixed action code. Start always
     * passes true.
     */
    public static void startCurTryListen() {
        if (checkServiceBinded()) {
            try {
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
     * Does nothing when the service is unbound or the array is null. An array of up to 100,
     * including an empty one, goes out in a single call.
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
                // Chunks are taken from the front; the offset is the array length minus what is
                // still left. Example with 250 wrappers: parts of 100 and 100 go out flagged
                // false, then a final part of 50 goes out flagged true. With exactly 200, the loop
                // sends one part of 100 and the last 100 go out as the final part.
                KGMusicWrapper[] tokens = new KGMusicWrapper[100];
                float size = wrappers.length;
                // The loop stops once 100 or fewer remain. Since the array holds more than 100
                // here, the final call always carries at least one wrapper and is the only one
                // flagged true.
                while (size / tokens.length > 1) {
                    // The same 100-slot array is refilled on every pass. Each part is sent before
                    // the next copy overwrites it.
                    System.arraycopy(wrappers, wrappers.length - (int) size, tokens, 0, tokens.length);
                    size -= tokens.length;
                    getPlaybackService().enqueueAfterFeesPart(tokens, false, afterFees);
                }

                if (size >= 0) {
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
     * Uses the same chunking as enqueueAfterFees. Every part carries the same position argument,
     * and only the last part is flagged true.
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
     * Uses the same chunking as enqueueAfterFees. After the parts are sent, the whole array is
     * passed once more to appendWrappers, which splits it again at 100.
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
            // Runs only when every insert call above returned without throwing; a failure in any
            // part skips the append.
            appendWrappers(wrappers);
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
    }

    public static String openSongListAfterFees(KGMusicWrapper[] wrappers, int position,
                                               boolean append, boolean itemClickPlayMode) {
        return playWrappers(wrappers, position, append, itemClickPlayMode, false);
    }

    /**
     * Returns the request id from the service. It returns "" when unbound, when the array is null,
     * when the queue already matches, or on a failure before the id is set. The chunked path over
     * 100 wrappers never sets the id, so it also returns "".
     */
    public static String playWrappers(KGMusicWrapper[] wrappers, int position,
                                      boolean append, boolean itemClickPlayMode, boolean shufflePlay) {
        String prevRequestId = "";
        if (checkServiceBinded() == false) {
            // When unbound, nothing is played; the miss is only reported and "" is returned.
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
                // Runs before the same-queue check, so it happens even when the queue is left as
                // is.
                PlayerManager.getInstance().prepareQueueChange();
                //检查队列是否相同
                if (isSameQueueList(DeviceUtils.toKey((Object) wrappers), wrappers.length)) {
                    // The queue already holds these wrappers, so only the index and play state are
                    // updated. No wrappers are sent to the service.
                    setIndexAndRefresh(position, shufflePlay, itemClickPlayMode);
                    return "";
                }
                if (wrappers.length <= 100) {
                    prevRequestId = getPlaybackService().openSongList(wrappers, position, append,
                            itemClickPlayMode);
                } else {
                    KGMusicWrapper[] tokens = new KGMusicWrapper[100];
                    float size = wrappers.length;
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
                // Runs after the queue is opened. With shuffle play, null is passed instead of the
                // picked wrapper. A position outside the array throws here, is caught below, and
                // the id already set is returned.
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
            try {
                getPlaybackService().stopLiveRecordForKuqun(isStop, liveState);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void startLivePlayForKuqun(int liveState, int position) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().startLivePlayForKuqun(liveState, position);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void adjustQueue(int from, int to) {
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

    /**
     * Failures here are only printed, not sent to LogUtils.
     */
    public static boolean isPlayerStateValid() {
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
        if (checkServiceBinded()) {
            try {
                getPlaybackService().insertMusic(pos, music);
            } catch (IpcServiceException | RemoteException e) {
                LogUtils.e(e);
            }
        }
    }

    public static void updateQueueItem(int queueID, int position, String hash) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().updateQueueItem(queueID, position, hash);
            } catch (IpcServiceException | RemoteException e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * Has no null check of its own; its only caller here has already rejected a null array. It
     * catches only IPC failures, and unlike the other chunked calls it sends no last-part flag.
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

    public static void removeFromQueue(KGMusicWrapper wrapper) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().removeFromQueue(wrapper);
            } catch (IpcServiceException | RemoteException e) {
                LogUtils.e(e);
            }
        }
    }

    public static long getTrackPosition(String fo, boolean isHQ) {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getTrackPosition(fo, isHQ);
            } catch (IpcServiceException | RemoteException e) {
                LogUtils.e(e);
            }
        }
        // Returns 0 when unbound or when the IPC call fails.
        return 0;
    }

    /**
     * Written by setFeesPending and read across threads; volatile so readers see the latest value.
     */
    public static volatile boolean active = false;

    /**
     * active changes before the service call, so it keeps the new value even if the call throws.
     * When unbound, neither active nor the service changes.
     */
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

    public static void resetPlayerSafely() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().resetPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void releaseSafely() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static com.zaltatro.common.playinfo.CurrentMusicInfo getCurrentMusicInfo() {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getCurrentMusicInfo();
            } catch (IpcServiceException | RemoteException e) {
                // Failures here go to crash statistics instead of the log, and null is returned.
                com.zaltatro.common.statistics.crash.ExceptionStatistics.getInstance().record(e);
            }
        }
        return null;
    }

    public static void setPlayModeSafely(boolean fromRemote) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setPlayMode(fromRemote);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean containsWrapper(KGMusicWrapper wrapper) {
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().containsWrapper(wrapper);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unlike the other boolean getters, this one defaults to true when unbound or on failure,
        // so callers treat the wrapper as already queued.
        return true;
    }

    public static void clearPlayQueue() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().clearPlayQueue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setCycleMode(boolean cycleMode) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setCycleMode(cycleMode);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void insertAndPlay(KGMusicWrapper wrapper) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().insertAndPlay(wrapper, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setShuffleEnabled(boolean shuffleEnabled) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setShuffleEnabled(shuffleEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setPlaylistItem(String path, int index) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setPlaylistItem(path, index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setPlaylistId(String playlistId) {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setPlaylistId(playlistId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearPlaylistSafely() {
        if (checkServiceBinded()) {
            try {
                getPlaybackService().clearPlaylist();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
