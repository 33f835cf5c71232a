/*
 * Requests arrive either as arrays or as a key from enqueuePlaybackData, and the key-based methods
 * take the parked wrappers exactly once. Each play or queue path builds a Check that splits the
 * wrappers into passed and refused. Only the passed ones go to PlaybackServiceUtil, and tell then
 * reports to the request's callback and to every registered one. Downloads and album purchases
 * skip Check and report one verdict through tellOne or tell. All shared state sits in concurrent
 * collections, so requests and registrations from different threads need no further locking.
 */
package com.zaltatro.common.fees;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.musicfees.ListenTraceModel;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.musicfees.entity.AudioAdFeesInfo;
import com.zaltatro.framework.musicfees.util.MusicFeesUtil;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.netmusic.bills.entity.SingerAlbum;
import com.zaltatro.framework.service.KGMusicWrapperFactory;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The fee and licence check in front of every play, insert and download. A free song (privilege
 * 0, or a file of the device) passes; a paid one passes only when the fee server says that the
 * user bought it. Passed songs go to the service's "after fees" entry points; refused ones are
 * reported to the request's callback and to the registered ones, and are not played. When the
 * song that a play request starts at is refused, nothing of the request is played.
 */
public class MusicFeesDispatcher {
    /**
     * Parked wrappers by key. take removes the entry, so each key can be dispatched only once; a
     * second dispatch of the same key finds an empty array.
     */
    private static final Map<String, KGMusicWrapper[]> playbackData = new ConcurrentHashMap<>();
    /**
     * Albums kept by request id until startAlbumFeesBuy removes them.
     */
    private static final Map<String, SingerAlbum[]> albumRequests = new ConcurrentHashMap<>();
    /**
     * Counter for the keys: the first key is fees-1, the next fees-2, and so on, unique across
     * threads.
     */
    private static final AtomicInteger keys = new AtomicInteger();
    /**
     * Copy-on-write, so tell can iterate over the list while another thread registers a callback.
     */
    private static final List<PlaybackCallback> callbacks = new CopyOnWriteArrayList<>();

    /** Keeps the wrappers of a request until a dispatch takes them; returns their key. */
    public static String enqueuePlaybackData(KGMusicWrapper[] wrappers) {
        String key = "fees-" + keys.incrementAndGet();
        // A null array is stored as an empty one, because ConcurrentHashMap refuses null values;
        // the later dispatch then simply sees no songs.
        playbackData.put(key, wrappers == null ? new KGMusicWrapper[0] : wrappers);
        return key;
    }

    public static void register(PlaybackCallback callback) {
        // Null and already registered callbacks are ignored, so each listener is told a request's
        // verdict once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static boolean canPlay(KGMusicWrapper wrapper) {
        // Privilege 0 passes without asking the server; any other privilege passes only when the
        // hash was bought.
        return wrapper.getPrivilege() == 0 || FeesServer.isBought(wrapper.getHash());
    }

    private static boolean canPlay(KGSong song) {
        // The same rule as for a wrapper, applied to a song whose file is played directly.
        return song.getPrivilege() == 0 || FeesServer.isBought(song.getHash());
    }

    /** The result of one check: the passed wrappers in order, and the refused hashes. */
    private static class Check {
        final List<KGMusicWrapper> passed = new ArrayList<>();
        final List<String> refused = new ArrayList<>();
        /**
         * Index in passed of the wrapper at start. It stays -1 when start is negative, out of
         * range, or points at a null or refused wrapper.
         */
        int position = -1;

        /**
         * Example: wrappers [A refused, B free, C free] with start 1 give passed [B, C], refused
         * [A's hash] and position 0. With start 0, position stays -1.
         */
        Check(KGMusicWrapper[] wrappers, int start) {
            for (int i = 0; i < wrappers.length; i++) {
                KGMusicWrapper wrapper = wrappers[i];
                if (wrapper == null) {
                    // A null entry is dropped without being counted as either passed or refused.
                    continue;
                }
                if (canPlay(wrapper)) {
                    if (i == start) {
                        // passed.size() before the add is the index this wrapper is about to get
                        // in passed.
                        position = passed.size();
                    }
                    passed.add(wrapper);
                } else {
                    refused.add(wrapper.getHash());
                }
            }
        }

        KGMusicWrapper[] passedArray() {
            return passed.toArray(new KGMusicWrapper[0]);
        }

        void report(PlaybackCallback callback, boolean handedOn) {
            // When nothing was handed on, the passed list is reported as empty, so callers don't
            // take those songs as playing. Refused hashes are always reported.
            String[] passedHashes = new String[handedOn ? passed.size() : 0];
            for (int i = 0; i < passedHashes.length; i++) {
                passedHashes[i] = passed.get(i).getHash();
            }
            tell(callback, passedHashes, refused.toArray(new String[0]));
        }
    }

    private static void tell(PlaybackCallback callback, String[] passed, String[] refused) {
        LogUtils.info("MusicFeesDispatcher", passed.length + " passed, " + refused.length + " refused");
        if (callback != null) {
            callback.onFeesChecked(passed, refused);
        }
        // The request's callback is told first. A registered callback that is the same object is
        // skipped, so it is not told twice.
        for (PlaybackCallback registered : callbacks) {
            if (registered != callback) {
                registered.onFeesChecked(passed, refused);
            }
        }
    }

    /** Tells the verdict on one song, by its hash. */
    private static void tellOne(PlaybackCallback callback, String hash, boolean passed) {
        String[] one = {hash};
        tell(callback, passed ? one : new String[0], passed ? new String[0] : one);
    }

    private static KGMusicWrapper[] take(String key) {
        // A null key, an unknown key or one already taken yields an empty array. Every dispatch
        // below then does nothing and reports two empty lists.
        KGMusicWrapper[] wrappers = key == null ? null : playbackData.remove(key);
        return wrappers == null ? new KGMusicWrapper[0] : wrappers;
    }

    /** Plays list from position once the songs passed; the refused ones are left out of the queue. */
    public static void dispatchPlay(KGMusicWrapper[] list, int position, boolean showFee, PlaybackCallback listener,
            boolean isFee, boolean showMessage, int from, ListenTraceModel model, boolean channelFlag) {
        // A negative position is treated as 0.
        Check check = new Check(list, Math.max(position, 0));
        // Playback happens only if the start song passed. Its index is then remapped into the
        // passed array, because refused songs before it shift it to the left.
        boolean play = check.position >= 0;
        if (play) {
            PlaybackServiceUtil.openSongListAfterFees(check.passedArray(), check.position, false, false);
        }
        // When the start song was refused, the passed songs are reported as empty too, even though
        // they were checked.
        check.report(listener, play);
    }

    public static void play(String key) {
        // Plays from the first parked song, with tips on and no callback of its own.
        playAtPosition(0, key, true, null);
    }

    public static void playWithCallback(String key, boolean showTips, PlaybackCallback callback) {
        playAtPosition(0, key, showTips, callback);
    }

    public static void playAtPosition(int position, String key, boolean showTips, PlaybackCallback callback) {
        // The parked array is removed here, so repeating the call with the same key plays nothing.
        dispatchPlay(take(key), position, showTips, callback, true, showTips, -1, null, false);
    }

    /** Adds the passed songs at the end of the queue. */
    public static void dispatch(String key, boolean showTips, PlaybackCallback callback) {
        // Start is -1 because no song is to begin playing here; only the split matters.
        Check check = new Check(take(key), -1);
        // The service is not called when every song was refused or the key held nothing.
        if (!check.passed.isEmpty()) {
            PlaybackServiceUtil.enqueueAfterFees(check.passedArray(), true);
        }
        check.report(callback, true);
    }

    /** Inserts the passed songs after the playing one (parseFromLeft) or at the end of the queue. */
    public static void dispatchInsert(String key, boolean parseFromLeft, boolean isFirstTrial, PlaybackCallback callback) {
        Check check = new Check(take(key), -1);
        if (!check.passed.isEmpty()) {
            if (parseFromLeft) {
                // With parseFromLeft the songs go through insertPlayAfterFees; otherwise they are
                // appended at the end, as dispatch(key, ...) does.
                PlaybackServiceUtil.insertPlayAfterFees(check.passedArray(), true);
            } else {
                PlaybackServiceUtil.enqueueAfterFees(check.passedArray(), true);
            }
        }
        check.report(callback, true);
    }

    /** Plays one song at the quality the user chose, once it passed. */
    public static void dispatch(KGMusicWrapper wrapper, String hash, int quality, boolean showTips, AudioAdFeesInfo adInfo,
            boolean isOverSeas, PlaybackCallback callback) {
        Check check = new Check(new KGMusicWrapper[]{wrapper}, 0);
        // position is 0 only when the wrapper is non-null and passed.
        if (check.position == 0) {
            // The chosen quality is recorded for the hash before insertAndPlay, so it is already
            // in place when the song enters the queue.
            PlaybackServiceUtil.setUserSelQuality(hash, quality, false);
            PlaybackServiceUtil.insertAndPlay(wrapper);
        }
        check.report(callback, true);
    }

    /** Plays songs (from their first) once they passed; true when none was refused. */
    public static boolean startSongsFees(Initiator initiator, KGSong[] songs, Bundle feesBundle, boolean dlnaYunPlayerFlag,
            PlaybackCallback callback) {
        // The songs are wrapped with the initiator and checked from index 0.
        Check check = new Check(KGMusicWrapperFactory.wrapSongs(songs, initiator), 0);
        if (!check.passed.isEmpty()) {
            // Unlike dispatchPlay, the passed songs play even when the first song was refused. In
            // that case position -1 is raised to 0, so playback starts at the first passed song.
            PlaybackServiceUtil.openSongListAfterFees(check.passedArray(), Math.max(check.position, 0), false, false);
        }
        check.report(callback, true);
        // Null wrappers are not counted as refused, so only a refused paid song makes the result
        // false.
        return check.refused.isEmpty();
    }

    public static boolean startCloudSongsFees(Initiator initiator, KGSong[] songs, CloudMusicModel cloudModel, Playlist playlist,
            PlaybackCallback callback) {
        // Checked and played exactly as startSongsFees does, with no fee bundle.
        return startSongsFees(initiator, songs, null, false, callback);
    }

    public static void startSongFees(KGSong song, PlaybackCallback callback, boolean isRecord) {
        // The song is wrapped with no initiator and checked as a single wrapper at quality 0.
        dispatch(KGMusicWrapperFactory.wrapSong(song, null), song.getHash(), 0, true, null, false, callback);
    }

    /** A file of a paid song plays only when the song passed. */
    public static void startSongFileFees(KGSong song, KGFile file, PlaybackCallback callback, boolean isRecord) {
        // The verdict is on the song, but the wrapper built from the file is what plays.
        boolean passed = canPlay(song);
        if (passed) {
            PlaybackServiceUtil.insertAndPlay(KGMusicWrapperFactory.wrapFile(file, null));
        }
        // The verdict is reported under the song's hash, not the file's.
        tellOne(callback, song.getHash(), passed);
    }

    /** A free download is handed on. */
    public static void startDownload(Initiator initiator, DownloadTask task, KGDownloadingInfo info, PlaybackCallback callback) {
        startDownload(initiator, task, info, callback, false);
    }

    public static void startDownload(Initiator initiator, DownloadTask task, KGDownloadingInfo info, PlaybackCallback callback,
            boolean isDlnaMode) {
        // The task's hash is reported as passed without asking the fee server.
        tellOne(callback, task.getHash(), true);
    }

    /** A paid download passes only when the song was bought. */
    public static void startDownloadFees(Initiator initiator, DownloadTask task, KGDownloadingInfo info, PlaybackCallback callback) {
        startDownloadFees(initiator, task, info, callback, false);
    }

    public static void startDownloadFees(Initiator initiator, DownloadTask task, KGDownloadingInfo info, PlaybackCallback callback,
            boolean isDlnaMode) {
        // Only the fee server's bought state counts here; the task's privilege is not consulted.
        tellOne(callback, task.getHash(), FeesServer.isBought(task.getHash()));
    }

    /** A change of quality of a downloaded song: free when its fee parameter asks for none. */
    public static void startChangeDownload(Initiator initiator, DownloadTask task, PlaybackCallback callback, boolean isDlnaMode) {
        // When MusicFeesUtil.check accepts the task's fee parameter, the free path is taken;
        // otherwise the bought check applies. No downloading info is passed in either case.
        if (MusicFeesUtil.check(task.getFeeParam())) {
            startDownload(initiator, task, null, callback, isDlnaMode);
        } else {
            startDownloadFees(initiator, task, null, callback, isDlnaMode);
        }
    }

    /** Every quality of a song: the higher ones are paid. */
    public static void startAllQualityDownloadTask(int quality, PlaybackCallback callback, String hash) {
        // The verdict depends only on whether the hash was bought; quality plays no part in it.
        tellOne(callback, hash, FeesServer.isBought(hash));
    }

    public static void registerAlbums(String requestId, SingerAlbum[] albums) {
        // A later registration under the same id replaces the earlier albums.
        albumRequests.put(requestId, albums);
    }

    /** Buys the albums registered under requestId; their ids are reported as the request's songs. */
    public static void startAlbumFeesBuy(String requestId, SingerAlbum[] albums, PlaybackCallback callback) {
        // Registered albums take precedence over the argument. Because they are removed here, a
        // repeated call with the same id falls back to the albums passed in.
        SingerAlbum[] registered = albumRequests.remove(requestId);
        SingerAlbum[] toBuy = registered != null ? registered : albums;
        // Null albums give an empty id list, which is reported as two empty arrays either way.
        // Albums with ids 7 and 9 report as "7" and "9".
        String[] ids = new String[toBuy == null ? 0 : toBuy.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(toBuy[i].getAlbumId());
        }
        // An empty requestId is refused without calling FeesServer.buy. Otherwise every album
        // passes or is refused together.
        if (!TextUtils.isEmpty(requestId) && FeesServer.buy(requestId)) {
            tell(callback, ids, new String[0]);
        } else {
            tell(callback, new String[0], ids);
        }
    }
}
