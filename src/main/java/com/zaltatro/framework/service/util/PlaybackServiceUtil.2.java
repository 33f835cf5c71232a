package com.zaltatro.framework.service.util;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import com.zaltatro.android.common.constant.EmptyArrays;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.core.PlayerManager;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.audioad.AudioAdManager;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.KGMusicWrapperFactory;
import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.musicfees.MusicFeesDispatcher;
import com.zaltatro.common.musicfees.PlaybackCallback;
import com.zaltatro.framework.service.ipc.core.IpcRegistry;
import com.zaltatro.framework.statistics.error.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static front for the playback service. Nearly every method first checks that the service is
 * bound, then turns IPC failures into a fixed default return value. Callers therefore get a value
 * such as false, 0, -1, "", null or an empty array instead of an exception, and must not read that
 * value as a real answer from the service.
 */
public class PlaybackServiceUtil {

    private static AtomicInteger requestCounter = new AtomicInteger();

    private static String currentPlayId = "";

    /**
     * Volatile, so a write from one thread is visible to readers on other threads without locking.
     */
    public static volatile boolean serviceStateFlag = false;


    /**
     * 是否在线播放
     *
     * @return true 表示在线，false 表示不在线
     */
    public static boolean isNetPlay() {
        // Failures here and in isNetSong are swallowed without being reported, so an IPC error
        // looks the same as "not online".
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().isNetPlay();
            } catch (IpcServiceException e) {
            } catch (RemoteException e) {
            }
        }
        return false;
    }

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
        if (checkServiceBinded()) {
            try {
                getPlaybackService().setEQ(augments);
            } catch (IpcServiceException e) {

            } catch (RemoteException e) {

            }
        }

    }

    /**
     * Failures are reported but not rethrown, so the caller cannot tell whether playback actually
     * started.
     */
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

    public static void applyEqPreset(int eqPosition) {
        if (checkServiceBinded()) {
            try {

                // getEqPreset never returns null, so the null check below never skips the call.
                // The first value of the pair is sent as the band and the second as the gain.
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
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getEqBands();
            } catch (IpcServiceException e) {
                ErrorReporter.getInstance().report(e);
            } catch (RemoteException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        // When the service is unbound or fails, the bands of preset 3 are returned instead. That
        // pair is also the one used for unknown positions.
        return getEqPreset(3);
    }

    // 每个预设位置对应一对 band 值，未知位置返回 {1, 1}
    private static int[] getEqPreset(int eqPosition) {
        // Positions 1 to 11 each map to a fixed pair, and any other position, including 0 and
        // negatives, gets {1, 1}. A new array is built on every call, so callers may modify the
        // result.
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

    public static int getPlayPos() {
        return getPlayPosition2(false);
    }

    public static int getPlayPosition2(boolean useLocalCache) {
        // In alternate mode the service is only asked when useLocalCache is true. Otherwise the
        // method returns -1, which getPlayPos always gets in that mode.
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
        // The three playSongs* entry points all wrap the songs with the same initiator before
        // handing them to MusicFeesDispatcher. Only this one and playSongsAtPosition pass a
        // callback.
        KGMusicWrapper[] wrappers = KGMusicWrapperFactory.fromSongs(kgSongs, initiator);

        MusicFeesDispatcher.playWithCallback(enqueueMusicFeesPlaybackData(wrappers),
                true, callback);
    }

    public static void playSongs(KGSong[] kgSongs, Initiator initiator) {
        KGMusicWrapper[] wrappers = KGMusicWrapperFactory.fromSongs(kgSongs, initiator);

        MusicFeesDispatcher
                .play(enqueueMusicFeesPlaybackData(wrappers));
    }

    /** 将数据包装为KGMusicWrapper后传递到播放队列 */
    public static void playSongsAtPosition(int position, KGSong[] kgSongs,
            Initiator initiator, PlaybackCallback callback) {
        KGMusicWrapper[] wrappers = KGMusicWrapperFactory.fromSongs(kgSongs, initiator);

        MusicFeesDispatcher.playAtPosition(position,
                enqueueMusicFeesPlaybackData(wrappers), true, callback);
    }

    /**
     * The steps run in a fixed order: pause if playing, stop the ad audio, release the local
     * player, then clear the service queue. They share one try block, so an IPC failure while
     * pausing skips the release and the clear.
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
        if (checkServiceBinded()) {
            try {
                // Up to 100 entries are fetched with one getQueue call, and larger queues in
                // ranges of 100.
                int total = getPlaybackService().getQueueSize();
                if (total > 100) {
                    KGMusicWrapper[] kgMusicWrappers = new KGMusicWrapper[total];

                    // Worked example with total = 250: the loop reads 0 to 99 and 100 to 199, then
                    // stops because 200 + 100 is not below 250, and the final read fetches 50 from
                    // 200. With total = 300 the loop stops at read = 200, so the final read is a
                    // full 100.
                    int read = 0;
                    // 分批获取
                    while (read + 100 < total) {
                        KGMusicWrapper[] wrappers = getPlaybackService().getQueueRange(read, 100);
                        // read only advances after a batch that returned entries.
                        if (wrappers.length > 0) {
                            // 把数据放入指定的队列
                            for (int i = 0; i < 100; i++) {
                                kgMusicWrappers[read + i] = wrappers[i];
                            }
                            read += 100;

                        }
                    }

                    // 获取剩下的
                    int left = total - read;
                    // left is always between 1 and 100, because the loop leaves read within 100 of
                    // total.
                    KGMusicWrapper[] wrappers = getPlaybackService().getQueueRange(read, left);
                    if (wrappers.length > 0) {
                        for (int i = 0; i < left; i++) {
                            kgMusicWrappers[read + i] = wrappers[i];
                        }

                    }
                    int size = kgMusicWrappers.length - 1;
                    // Slots that received no entry are still null, and filterNonNull drops them.
                    // The returned array can therefore be shorter than the reported queue size.
                    kgMusicWrappers = filterNonNull(kgMusicWrappers);

                    return kgMusicWrappers;

                } else {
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
     * Accepts null and returns an empty array in that case. The order of the non-null entries is
     * kept.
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
        // Any exception yields false, so a failed check is treated as "different list". The boxed
        // result is never null.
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
     * Unlike getQueueWrapper, this method returns null on failure and does not filter null entries
     * or fetch in batches.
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

    public static void setIndexAndRefresh(int position, boolean delete,
            boolean randomIndex) {
        if (checkServiceBinded()) {
            try {
                // The service switches to the new index first. removeFromQueue then gets null when
                // delete is true and the current wrapper otherwise.
                getPlaybackService().playAtIndex(position, randomIndex);
                PlaybackServiceUtil.removeFromQueue(delete ? null : getCurKGMusicWrapper());
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }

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
     * Same removal as removeTrackAt, but without the follow-up removeFromQueue call.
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
        if (checkServiceBinded()) {
            try {
                return getPlaybackService().getFollowWrapper(startIndex, readLength);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        return EmptyArrays.EMPTY_WRAPPERS;
    }

    public static KGSong[] getQueueAndConvertToKGSongs() {
        if (checkServiceBinded()) {
            try {
                // getQueueWrapper already returns an empty array on failure. The empty-songs
                // fallback below only covers an unbound service or an exception thrown by the
                // conversion.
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
        // A null array is ignored without any call. Arrays of up to 100 go in a single setQueue
        // call, and larger ones are sent as appendQueue batches of 100. goonPlay only reaches the
        // service on the single-call path.
        if (checkServiceBinded() && kgMusicWrapper != null) {
            try {
                if (kgMusicWrapper.length <= 100) {
                    getPlaybackService().setQueue(kgMusicWrapper, goonPlay);
                } else {
                    int count = kgMusicWrapper.length;
                    // sendCount counts the entries not yet sent, and its source offset is length -
                    // sendCount.
                    int sendCount = count;

                    // 包装对象
                    KGMusicWrapper[] wrapperObject = new KGMusicWrapper[100];

                    // 分批发送
                    while (((float) sendCount) / wrapperObject.length > 1) {
                        // 拷贝数据
                        System.arraycopy(kgMusicWrapper, kgMusicWrapper.length - sendCount,
                                wrapperObject, 0, wrapperObject.length);

                        // The float division matters. With integer division, 150 / 100 is 1, the
                        // loop would stop, and 150 entries would go out as the final batch. Worked
                        // example with length 250: batches start at offsets 0 and 100, and 50
                        // remain for the final batch. With length 300, 100 remain, because 1.0 is
                        // not greater than 1.
                        sendCount -= wrapperObject.length;

                        // 分批发送
                        getPlaybackService().appendQueue(wrapperObject, false);
                    }

                    // 发送剩下的
                    if (sendCount >= 0) {
                        // After the loop sendCount is between 1 and 100, so this final batch is
                        // never empty. It is the only batch sent with the last flag set to true.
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
        // Returns 0 when the service is unbound or the call fails, so 0 does not prove that
        // nothing matched.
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
        // The hash, extra-info, song-id and track-name getters skip the service in alternate mode.
        // They return their default then, "" or 0, just as they do on failure.
        String hashvalue = "";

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
        // No alternate-mode check is made here, so the service is asked in both modes. -1 is
        // returned only when the service is unbound or the call fails.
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
        // Returns null on failure, while the string getters above return "".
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
        // When the service is unbound or fails, the method reports standard quality rather than an
        // error value.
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
        if (checkServiceBinded())
            try {
                return getPlaybackService().updateMusicConInfos(infos);
            } catch (IpcServiceException e) {
                // Both failure branches record a crash entry with the personal FM tracker before
                // reporting, and false is returned.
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
        // Asks the IPC registry directly instead of checkServiceBinded, so this can answer even
        // before a binding exists.
        return IpcRegistry.isServiceAvailable("@2:@manual:PlaybackManager");
    }

    public static boolean isDataSourcePrepared() {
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

        // In alternate mode the name comes from getAlternateTrackName without contacting the
        // service. IPC failures here and in getCurrentArtistName are swallowed, leaving "".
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
        // Only a channel state of exactly 1 counts as channel music.
        return EnvironmentUtils.getPlayChannelState() == 1;
    }

    public static String getCurrentAudioPath() {
        // Returns "" on failure without reporting it.
        String trackName = "";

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
        if (checkServiceBinded()) {
            try {
                // The mode change and the playmodechanged broadcast happen before playback.
                // Playback is started outside the try block, so it still runs if setting the mode
                // fails, but it does not run at all when the service is unbound.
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
        if (checkServiceBinded()) {
            try {
                // Mode 1 is set here, where the other *FromContext methods set mode 3. The
                // broadcast lets listeners refresh their mode display.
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
        // Fills in 1 for loopTactstatus and 0 for launchSource. force is passed through as
        // playOptionForNoNet.
        playAll(context, wrappers, position, 1, 0, id, force, callback);
    }

    /**
     * Unlike playSongsFromContext, this method neither checks the binding nor changes the play
     * mode.
     */
    public static void playSongsDefault(Context context, KGSong[] songs, int position,
            long id, Initiator initiator, PlaybackCallback callback) {
        playSongsInternal(context, songs, position, 1, 0, id, false,
                initiator, callback);

    }

    public static void playSongsWithFlag(Context context, KGSong[] songs, int position, long id,
            Initiator initiator, PlaybackCallback callback, boolean isDefaultContext) {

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
        // flag and isSyncFavStatus are passed to playWrappersWithAllOptions in reverse order,
        // isSyncFavStatus first, matching that method's parameter order.
        playWrappersWithAllOptions(context, wrappers, position, 1, 0, id, false, false,
                callback, isSyncFavStatus, flag);
    }

    private static void playSongsInternal(Context context, KGSong[] songs, int position,
            int loopTactstatus, int launchSource, long songStoreId, boolean playOptionForNoNet,
            Initiator initiator, PlaybackCallback callback) {
        // Songs are wrapped with the given initiator here, so every playSongs* variant that goes
        // through this method enqueues the same kind of wrapper that playAll receives directly.
        playAll(context, KGMusicWrapperFactory.fromSongs(songs, initiator), position,
                loopTactstatus, launchSource, songStoreId, playOptionForNoNet, callback);
    }
}
