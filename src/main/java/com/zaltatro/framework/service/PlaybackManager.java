/*
 * Implements the IPlaybackService binder over five AudioPlayer instances: the queue player, the ad
 * player, the ringtone player, the voice player and the second player. Queue state (queue, index,
 * shufflePool, playMode, cycle, autoNext) is guarded by this object's monitor, and most player
 * calls and broadcasts happen after that lock is released. Every queue edit ends in queueChanged,
 * which clamps the index, trims the shuffle pool and broadcasts. Moving to another item ends in
 * openCurrent, which opens it on the player and reports meta and play state. Many other calls only
 * record values in KeptState maps and read them back.
 */
package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.android.app.eq.audiopolicy.AudioPolicyCallback;
import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.android.app.floattask.TaskItemEntity;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.kuqun.bean.KGMusicFavWrapper;
import com.zaltatro.android.kuqun.player.KuqunPlayCallback;
import com.zaltatro.android.kuqun.player.KuqunQuality;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.fees.MusicFeesDispatcher;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.module.dlna.SSDPSearchInfo;
import com.zaltatro.common.musicfees.mediastore.entity.HashOffset;
import com.zaltatro.common.player.config.PlayerConfig;
import com.zaltatro.common.player.config.PlayerConfigEx;
import com.zaltatro.common.player.listener.PlayerStateListener;
import com.zaltatro.common.player.listener.RingtonePlayStateListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.syncplayer.PartyProtocol;
import com.zaltatro.common.player.syncplayer.PartyStateListener;
import com.zaltatro.common.playinfo.CurrentMusicInfo;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.audioad.AudioAdManager;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.musicfees.entity.MusicTransParamEnenty;
import com.zaltatro.framework.musicfees.feesmgr.FeesManagerCallback;
import com.zaltatro.framework.service.callback.RecordListener;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.ipc.core.sleep.SleepTimer;
import com.zaltatro.framework.service.standin.KeptState;
import com.zaltatro.framework.service.standin.SilentMicrophone;
import com.zaltatro.framework.service.util.PlayerStateCache;
import com.zaltatro.framework.service.util.PlayerTypeHolder;
import com.zaltatro.framework.specialradio.entity.SpecialRadioEntity;
import com.zaltatro.framework.tasksys.TaskSysCallback;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The playback service's object behind "@2:@manual:PlaybackManager": the play queue and its
 * index, play mode, the queue's player (position, duration, volume, balance and speed), the sleep
 * timer, the audio-ad ("remote") queue and its player, the ringtone preview and the voice clips.
 * Songs reach the queue only through the "after fees" entry points, which the fee dispatcher
 * calls for songs that passed. Engines and devices that are not part of this program (sound
 * effects, DLNA, party rooms, group-listening streams, running mode, desktop lyric and floating
 * windows, the second player, the recorder, trial listening) are kept by stand-ins.
 *
 * Play modes: 1 repeat the queue, 2 repeat the song, 3 shuffle. Ringtone states: 0 idle,
 * 1 preparing, 2 playing, 3 paused.
 */
public class PlaybackManager extends IPlaybackService.Stub {
    /**
     * All four are sent as bare intents with no extras. Play state comes from publishState and the
     * ad calls, meta from openCurrent, queue from queueChanged, and play mode from setPlayMode
     * when notify is true. Receivers must read the new state back themselves.
     */
    public static final String ACTION_PLAYSTATE_CHANGED = "com.zaltatro.android.music.playstatechanged";
    public static final String ACTION_META_CHANGED = "com.zaltatro.android.music.metachanged";
    public static final String ACTION_QUEUE_CHANGED = "com.zaltatro.android.music.queuechanged";
    public static final String ACTION_PLAYMODE_CHANGED = "com.zaltatro.android.music.playmodechanged";

    /**
     * setPlayMode accepts these only as the range from MODE_REPEAT_ALL to MODE_RANDOM, so the
     * three must stay consecutive and in this order for that check to hold.
     */
    public static final int MODE_REPEAT_ALL = 1;
    public static final int MODE_REPEAT_SINGLE = 2;
    public static final int MODE_RANDOM = 3;

    /**
     * Kept in ringtoneState and handed to every RingtonePlayStateListener together with the
     * ringtone player's source. stopRingtone returns to idle without telling the listeners.
     */
    public static final int RINGTONE_IDLE = 0;
    public static final int RINGTONE_PREPARING = 1;
    public static final int RINGTONE_PLAYING = 2;
    public static final int RINGTONE_PAUSED = 3;

    private final Context context;
    /**
     * Bound to the main looper. play, pause, seek and the volume changes post their state report
     * here instead of sending it inline, so the report runs later on the main thread, after the
     * player call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the shuffle pick in nextIndex and the random start in playAtIndex; both use it
     * while holding this object's lock.
     */
    private final Random random = new Random();

    /**
     * Every path that adds to the queue goes through nonNull, a singleton of a checked or newly
     * built wrapper, or a copy of an earlier queue, so it holds no nulls. The removal matchers
     * rely on that when they call methods on each entry.
     */
    private final List<KGMusicWrapper> queue = new ArrayList<>();
    /**
     * Items shuffle has still to play in this round. nextIndex refills it from the queue, minus
     * the current item, when it runs empty; openCurrent removes each item it opens; queueChanged
     * drops items no longer queued; setPlayMode empties it.
     */
    private final List<KGMusicWrapper> shufflePool = new ArrayList<>();
    /**
     * Filled by appendWrappers and emptied by clearQueue; the queue itself never reads it.
     */
    private final List<KGMusicWrapper> insertHistory = new ArrayList<>();
    /**
     * Shared by openSongListPart and appendQueue through collectPart. Parts from either call land
     * in the same buffer until some call passes last = true and flushes it.
     */
    private final List<KGMusicWrapper> partBuffer = new ArrayList<>();
    /**
     * Snapshot written by savePlayQueue and restored by recoverPlayQueue. It is null until the
     * first save, and while it is null recover does nothing.
     */
    private List<KGMusicWrapper> savedQueue;
    private int savedIndex = -1;
    /**
     * Counts the items that earlier parts of a multi-part insert have already added, so that the
     * next part lands after them; the last part resets it to 0. E.g. inserting at 5 in parts of 3
     * and 2: the first part goes in at 5 and partOffset becomes 3, the second goes in at 8.
     */
    private int partOffset;
    /**
     * -1 means no current item. Otherwise queueChanged and the range checks in the setters keep it
     * within 0..queue.size()-1.
     */
    private int index = -1;
    private int playMode = MODE_REPEAT_ALL;
    /**
     * With cycle off, automatic advance stops at the queue's end. With autoNext off, completion
     * never advances. autoPlay decides whether openSongList starts the song it opens.
     */
    private boolean cycle = true;
    private boolean autoNext = true;
    private boolean autoPlay = true;
    private int queueMode;
    private int queuePlayType;
    private int queueType;
    private int playType;
    private int musicType;
    private int channelId;
    private int lastChannelId;
    /**
     * Grows by one on each openSongList; the returned id is "play-" plus the count, so the third
     * call returns play-3.
     */
    private int requestCounter;
    private String playlistId;
    private boolean skipFees;
    private boolean feesPending;
    private boolean playStatusFlag;
    /**
     * After clamping, balance runs from -1 to 1 and volume from 0 to 1. applyVolume is the only
     * place they reach the player.
     */
    private float balance;
    private float volume = 1f;
    /**
     * Quality the user chose, keyed by song hash and read for the current hash by
     * getCurrentPlayQuality.
     */
    private final Map<String, Integer> userSelQuality = new HashMap<>();
    /**
     * Keyed by each info's hash, so a later info with the same hash replaces the earlier one.
     */
    private final Map<String, MusicConInfo> musicConInfos = new HashMap<>();
    private SpecialRadioEntity specialRadio;

    /**
     * The queue's player. Its listener drives auto-advance and the state reports; the other
     * players never reach onSongCompleted.
     */
    private final AudioPlayer player;

    /**
     * Audio-ad items that remotePlayer plays in order, starting at remoteIndex. onRemoteCompleted
     * steps through them and resumes the queue player when they run out.
     */
    private final List<KGMusicWrapper> remoteQueue = new ArrayList<>();
    private final AudioPlayer remotePlayer;
    /**
     * Starts at 0 and resetRemoteState puts it back to 0. It can run one past the last ad, where
     * currentRemote returns null.
     */
    private int remoteIndex;
    private int remoteMode;
    private boolean remoteEnabled;

    private final AudioPlayer ringtonePlayer;
    /**
     * Copy-on-write, so setRingtoneState can iterate over the listeners without holding this
     * object's lock while other binder threads add or remove them.
     */
    private final List<RingtonePlayStateListener> ringtoneListeners = new CopyOnWriteArrayList<>();
    private int ringtoneState = RINGTONE_IDLE;

    private final AudioPlayer voicePlayer;
    /**
     * Registered callbacks, told about every voice clip. voiceCallback is the one given with the
     * current clip, and it is dropped when that clip stops.
     */
    private final List<KuqunPlayCallback> voiceCallbacks = new CopyOnWriteArrayList<>();
    private KuqunPlayCallback voiceCallback;
    /**
     * The song behind the current voice clip. It is set only for clips started from a KGMusic or
     * KGFile, and it is cleared together with voiceCallback when the clip stops.
     */
    private KGMusicWrapper voiceSong;

    /**
     * Key-value stores for features that do no audio or network work in this class. The matching
     * setters put values into them and the getters read them back, using the default given at each
     * call.
     */
    private final KeptState effects = new KeptState("sound effects");
    private final KeptState dlna = new KeptState("dlna");
    private final KeptState party = new KeptState("party room");
    private final KeptState kuqun = new KeptState("group listening");
    private final KeptState runner = new KeptState("running mode");
    private final KeptState windows = new KeptState("desktop lyric and floating windows");
    private final KeptState secondPlayer = new KeptState("second player");
    /** What the second player plays: one clip beside the queue (the AI reader's voice clips). */
    private final AudioPlayer secondAudio = new AudioPlayer(new AudioPlayer.Listener() {
        @Override
        public void onPrepared(AudioPlayer p) {
            // The listener is looked up on every event rather than captured, so a listener set
            // later through addKGSecondPlayerListener still gets the events.
            PlayerStateListener listener = secondPlayer.get("KGSecondPlayerListener", null);
            if (listener != null) {
                listener.onPrepared();
                // onPlay follows onPrepared only when the player already reports playing at that
                // moment. startKGSecondPlayer sends onPlay itself only when the player was already
                // prepared.
                if (p.isPlaying()) {
                    listener.onPlay();
                }
            }
        }

        @Override
        public void onCompletion(AudioPlayer p) {
            // Playing is cleared before the listener runs, so a listener that asks
            // getKGSecondPlayerPlayStatus during onCompletion sees 0.
            secondPlayer.put("Playing", false);
            PlayerStateListener listener = secondPlayer.get("KGSecondPlayerListener", null);
            if (listener != null) {
                listener.onCompletion();
            }
        }

        @Override
        public void onError(AudioPlayer p, int what, int extra) {
            secondPlayer.put("Playing", false);
            PlayerStateListener listener = secondPlayer.get("KGSecondPlayerListener", null);
            if (listener != null) {
                listener.onError(what, extra);
            }
        }
    });
    /**
     * Holds the path, the length limit, the start time, the recording and complete flags and the
     * listener between startRecording and stopKGRecord.
     */
    private final KeptState recorder = new KeptState("recorder");
    private final KeptState tryListen = new KeptState("trial listening");
    private final KeptState misc = new KeptState("playback service");

    /**
     * Creates the four players with their listeners, then publishes an initial state so
     * PlayerStateCache has values before any song is opened.
     */
    public PlaybackManager(Context context) {
        this.context = context;
        player = new AudioPlayer(new AudioPlayer.Listener() {
            @Override
            public void onPrepared(AudioPlayer p) {
                // A prepared song only updates the reported state. Whether it starts is decided by
                // the play flag passed to open.
                publishState();
            }

            @Override
            public void onCompletion(AudioPlayer p) {
                // Completion is the only path to automatic advance, so repeat, shuffle, cycle and
                // autoNext all take effect here.
                onSongCompleted();
            }

            @Override
            public void onError(AudioPlayer p, int what, int extra) {
                // Errors are logged and reported, but they do not skip ahead: the failed song
                // stays current.
                LogUtils.info("PlaybackManager", "cannot play " + p.getSource() + ": " + what);
                publishState();
            }
        });
        remotePlayer = new AudioPlayer(new AudioPlayer.Listener() {
            @Override
            public void onPrepared(AudioPlayer p) {
            }

            @Override
            public void onCompletion(AudioPlayer p) {
                // Completion and error both move on to the next ad, so a failing ad cannot keep
                // the queue player from resuming.
                onRemoteCompleted();
            }

            @Override
            public void onError(AudioPlayer p, int what, int extra) {
                onRemoteCompleted();
            }
        });
        ringtonePlayer = new AudioPlayer(new AudioPlayer.Listener() {
            @Override
            public void onPrepared(AudioPlayer p) {
                // Prepared means playing or paused, depending on whether open was asked to play;
                // playNewRingtone always asks to play.
                setRingtoneState(p.isPlaying() ? RINGTONE_PLAYING : RINGTONE_PAUSED);
            }

            @Override
            public void onCompletion(AudioPlayer p) {
                setRingtoneState(RINGTONE_IDLE);
            }

            @Override
            public void onError(AudioPlayer p, int what, int extra) {
                setRingtoneState(RINGTONE_IDLE);
            }
        });
        voicePlayer = new AudioPlayer(new AudioPlayer.Listener() {
            @Override
            public void onPrepared(AudioPlayer p) {
                // Starts report onPlayStart. Stops report a state: 0 for completion, 1 for an
                // error together with its code, and 2 when stopPlayVoice or startPlayVoice stops a
                // clip.
                voiceEvent(p.getSource(), true, 0, 0);
            }

            @Override
            public void onCompletion(AudioPlayer p) {
                voiceEvent(p.getSource(), false, 0, 0);
            }

            @Override
            public void onError(AudioPlayer p, int what, int extra) {
                voiceEvent(p.getSource(), false, 1, what);
            }
        });
        // Sends the first state report before any song exists, so readers find zeros rather than
        // nothing.
        publishState();
    }

    // ---- state reports

    private void broadcast(String action) {
        BroadcastHelper.sendBroadcast(new Intent(action));
    }

    /** Puts the queue player's state where this process reads it without IPC, and tells the app. */
    private void publishState() {
        PlayerStateCache.getInstance().setCurrentIndex(0);
        // Duration, position and volume come from the queue player only; the ad, ringtone and
        // voice players are not reflected in this report.
        PlayerStateCache.getInstance().update(0, player.isPlaying(), player.getDuration(), player.getPosition(), player.getVolume());
        broadcast(ACTION_PLAYSTATE_CHANGED);
    }

    // ---- the queue

    private synchronized KGMusicWrapper current() {
        // Gives null instead of throwing when index is -1 or past the end. The getters rely on
        // that to return their empty values.
        return index >= 0 && index < queue.size() ? queue.get(index) : null;
    }

    private synchronized KGMusicWrapper[] queueArray() {
        // A copy, so callers can keep it while the queue changes.
        return queue.toArray(new KGMusicWrapper[0]);
    }

    /**
     * Returns a new list without the null entries, and an empty list for a null array, so callers
     * can addAll without checks.
     */
    private static List<KGMusicWrapper> nonNull(KGMusicWrapper[] wrappers) {
        List<KGMusicWrapper> list = new ArrayList<>();
        if (wrappers != null) {
            for (KGMusicWrapper wrapper : wrappers) {
                if (wrapper != null) {
                    list.add(wrapper);
                }
            }
        }
        return list;
    }

    /** After the queue changed: keeps the index in range and the shuffle pool to queued items. */
    private synchronized void queueChanged() {
        // An index past the end is pulled back to the last item. With five items and index 4,
        // removeTracks(3, 4) leaves index 3 after the loop in removeWhere, and this clamps it to
        // 2, the new last item.
        if (queue.isEmpty()) {
            index = -1;
        } else if (index >= queue.size()) {
            index = queue.size() - 1;
        }
        // retainAll compares with equals, so the pool keeps only wrappers still present in the
        // queue.
        shufflePool.retainAll(queue);
        broadcast(ACTION_QUEUE_CHANGED);
    }

    /** Opens the current item on the queue player. */
    private void openCurrent(boolean play) {
        // With no current item the player stops. Meta and play state are broadcast in both cases,
        // so listeners also see the queue becoming empty.
        KGMusicWrapper wrapper = current();
        if (wrapper == null) {
            player.stop();
        } else {
            synchronized (this) {
                // Removing the opened item from the pool keeps shuffle from picking it again in
                // this round, whether it was reached by shuffle, a tap or an insert.
                shufflePool.remove(wrapper);
            }
            // The play flag goes straight to open; false opens the song without starting it.
            player.open(wrapper.getDataSource(), play);
        }
        broadcast(ACTION_META_CHANGED);
        publishState();
    }

    /**
     * byUser marks a skip asked for by the user: it passes over song repeat and the end of a
     * non-cycling queue. The result is -1 for an empty queue or for a finished non-cycling queue.
     */
    private synchronized int nextIndex(boolean byUser) {
        if (queue.isEmpty()) {
            return -1;
        }
        // When a song finishes in song-repeat mode, the same index comes back and openCurrent
        // reopens that song from the start.
        if (playMode == MODE_REPEAT_SINGLE && !byUser) {
            return index;
        }
        if (playMode == MODE_RANDOM) {
            // An empty pool starts a new round with every queued item except the current one. E.g.
            // queue A B C while B plays gives the pool A C.
            if (shufflePool.isEmpty()) {
                shufflePool.addAll(queue);
                shufflePool.remove(current());
            }
            // The pool is still empty only when the queue holds nothing but the current item,
            // which then plays again.
            if (shufflePool.isEmpty()) {
                return index;
            }
            // indexOf finds the first equal entry, so when wrappers are duplicated the pick maps
            // to the earliest copy.
            return queue.indexOf(shufflePool.get(random.nextInt(shufflePool.size())));
        }
        // At the last item with cycle off, completion ends playback instead of wrapping around; a
        // user skip still wraps.
        if (index + 1 >= queue.size() && !cycle && !byUser) {
            return -1;
        }
        // E.g. with 4 items, index 3 gives 0 and index 1 gives 2; index -1 gives 0.
        return (index + 1) % queue.size();
    }

    private void onSongCompleted() {
        // With autoNext off the finished song stays current and only the state is reported.
        int next = autoNext ? nextIndex(false) : -1;
        if (next < 0) {
            publishState();
            return;
        }
        synchronized (this) {
            // The index changes under the lock, but the item is opened after the lock is released.
            index = next;
        }
        openCurrent(true);
    }

    private String newRequestId() {
        synchronized (this) {
            return "play-" + (++requestCounter);
        }
    }

    @Override
    public String openSongList(KGMusicWrapper[] wrappers, int position, boolean append, boolean itemClickPlayMode) {
        // Nulls are dropped before counting, so position refers to the list without them.
        List<KGMusicWrapper> list = nonNull(wrappers);
        synchronized (this) {
            // Replace mode empties the queue and the pool first. Append mode adds to the end and
            // keeps the old items and the shuffle round.
            if (!append) {
                queue.clear();
                shufflePool.clear();
            }
            int start = queue.size();
            queue.addAll(list);
            // The new index points into the added block: position is clamped to 0..list.size()-1
            // and offset by the old size. Appending 3 items to a queue of 10 with position 7 gives
            // index 12; an empty list keeps the old index.
            index = list.isEmpty() ? index : start + Math.min(Math.max(position, 0), list.size() - 1);
            if (!append) {
                // On replace, the environment's current channel is kept when playType is 1 (radio)
                // and cleared otherwise.
                EnvironmentUtils.setCurrentPlayChannel(playType == 1 ? EnvironmentUtils.getCurrentPlayChannel() : null,
                        playType == 1 ? 1 : 0);
            }
            queueChanged();
        }
        // autoPlay decides whether the opened item starts.
        openCurrent(autoPlay);
        // A new id is returned even when the list was empty and nothing changed.
        return newRequestId();
    }

    /** Gathers a list sent in parts: the whole list once its last part came, null before. */
    private synchronized KGMusicWrapper[] collectPart(KGMusicWrapper[] part, boolean last) {
        // Arrays.asList needs a non-null array, so every part must be an array; its entries may be
        // null, and they are dropped later by openSongList or setQueue.
        partBuffer.addAll(Arrays.asList(part));
        if (!last) {
            return null;
        }
        KGMusicWrapper[] all = partBuffer.toArray(new KGMusicWrapper[0]);
        // Cleared after copying, so the next multi-part list starts from an empty buffer.
        partBuffer.clear();
        return all;
    }

    @Override
    public synchronized void openSongListPart(KGMusicWrapper[] part, boolean last, int position, boolean append, boolean itemClickPlayMode) {
        // Only the call that brings the last part opens anything. The position, append flag and
        // play mode of the earlier calls are never used.
        KGMusicWrapper[] all = collectPart(part, last);
        if (all != null) {
            openSongList(all, position, append, itemClickPlayMode);
        }
    }

    @Override
    public void setQueue(KGMusicWrapper[] wrappers, boolean goonPlay) {
        // The playing wrapper is read before the queue is replaced, so the same item stays current
        // if the new list contains it.
        KGMusicWrapper playing = current();
        synchronized (this) {
            queue.clear();
            queue.addAll(nonNull(wrappers));
            // indexOf gives -1 when the playing item is gone; with nothing playing, the first item
            // becomes current. Playing B with the new list C B A gives index 1.
            index = playing == null ? (queue.isEmpty() ? -1 : 0) : queue.indexOf(playing);
            queueChanged();
        }
        // When the old item is gone, current() is null and openCurrent stops the player. When
        // goonPlay is false, the current item is reopened without playing. Otherwise the player
        // keeps its song untouched.
        if (index < 0 || !goonPlay) {
            openCurrent(false);
        }
    }

    @Override
    public synchronized void appendQueue(KGMusicWrapper[] wrappers, boolean last) {
        // Parts gather in partBuffer. Once the last part arrives, the whole gathered list replaces
        // the queue through setQueue with goonPlay false, so the current item is reopened paused.
        KGMusicWrapper[] all = collectPart(wrappers, last);
        if (all != null) {
            setQueue(all, false);
        }
    }

    @Override
    public synchronized void enqueueAfterFees(KGMusicWrapper[] wrappers, boolean afterFees) {
        // Adds to the end without moving the index or touching the player, so items added to an
        // empty queue do not become current by themselves.
        queue.addAll(nonNull(wrappers));
        queueChanged();
    }

    @Override
    public void enqueueAfterFeesPart(KGMusicWrapper[] part, boolean last, boolean afterFees) {
        // Each part is appended as soon as it arrives, so parts that arrive in order end up in
        // order.
        enqueueAfterFees(part, afterFees);
    }

    /** Inserts at position (clamped); the playing item stays the current one. */
    private synchronized int insertAt(int position, List<KGMusicWrapper> list) {
        // Position is clamped to 0..size: a negative value inserts at the front and a large one
        // appends.
        int at = Math.min(Math.max(position, 0), queue.size());
        queue.addAll(at, list);
        // Items inserted at or before the current index push it back. With index 4, inserting 2
        // items at 4 makes index 6, so the same song stays current. Index -1 is never shifted.
        if (index >= at && index >= 0) {
            index += list.size();
        }
        queueChanged();
        // The clamped position is returned, and insertAndPlay uses it as the new index.
        return at;
    }

    @Override
    public void insertAfterFees(int position, KGMusicWrapper[] wrappers, boolean afterFees) {
        insertAt(position, nonNull(wrappers));
    }

    @Override
    public synchronized void insertAfterFeesPart(KGMusicWrapper[] part, boolean last, int position, boolean afterFees) {
        List<KGMusicWrapper> list = nonNull(part);
        // Each later part lands after the items the earlier parts added, not at the original
        // position again.
        insertAt(position + partOffset, list);
        partOffset = last ? 0 : partOffset + list.size();
    }

    /** Inserts after the playing item; into an empty queue, the first inserted one plays. */
    @Override
    public void insertPlayAfterFees(KGMusicWrapper[] wrappers, boolean afterFees) {
        boolean wasEmpty;
        synchronized (this) {
            wasEmpty = current() == null;
            // index + 1 puts the items right after the current one; with index -1 that is position
            // 0. partOffset is nonzero only while insertPlayAfterFeesPart feeds parts.
            insertAt(index + 1 + partOffset, nonNull(wrappers));
            // When nothing was current, insertAt left index at -1, so position 0 becomes current:
            // the first item inserted when the call starts at an empty queue.
            if (wasEmpty && !queue.isEmpty()) {
                index = 0;
            }
        }
        // Only a call that found nothing current starts playback. Inserting behind a playing song
        // leaves the player alone.
        if (wasEmpty) {
            openCurrent(true);
        }
    }

    @Override
    public synchronized void insertPlayAfterFeesPart(KGMusicWrapper[] part, boolean last, boolean afterFees) {
        List<KGMusicWrapper> list = nonNull(part);
        // insertPlayAfterFees reads partOffset, so the offset must be updated after that call, not
        // before it.
        insertPlayAfterFees(part, afterFees);
        partOffset = last ? 0 : partOffset + list.size();
    }

    /** Inserts after the playing item and makes it the current one. */
    @Override
    public void insertAndPlay(KGMusicWrapper wrapper, boolean play) {
        // A null wrapper is ignored before any state changes.
        if (wrapper == null) {
            return;
        }
        synchronized (this) {
            // insertAt returns the clamped position, which becomes the new index. Index 2 inserts
            // at 3 and index becomes 3; the old current item sat below 3, so insertAt did not
            // shift it. Index -1 inserts at 0.
            index = insertAt(index + 1, Collections.singletonList(wrapper));
        }
        // Opens the inserted item, starting it or not as play says.
        openCurrent(play);
    }

    @Override
    public void insertMusic(int pos, KGMusic music) {
        // Wraps the music with a null initiator. The index shifts as insertAt shifts it, but
        // nothing is opened.
        insertAt(pos, Collections.singletonList(new KGMusicWrapper(music, null)));
    }

    @Override
    public synchronized void addWrappersToQueue(KGMusicWrapper[] wrappers) {
        // Same as enqueueAfterFees: the items go to the end and none of them becomes current by
        // itself.
        enqueueAfterFees(wrappers, true);
    }

    /** The items the user inserted to play next, as the queue page marks them. */
    @Override
    public synchronized void appendWrappers(KGMusicWrapper[] wrappers) {
        // Duplicates are kept; only clearQueue empties the list.
        insertHistory.addAll(nonNull(wrappers));
    }

    @Override
    public synchronized KGMusicWrapper[] getQueue() {
        // A copy of the queue, not the live list.
        return queueArray();
    }

    @Override
    public KGMusicWrapper[] getQueueWrappers() {
        return getQueue();
    }

    @Override
    public synchronized int getQueueSize() {
        return queue.size();
    }

    @Override
    public synchronized KGMusicWrapper[] getQueueRange(int start, int count) {
        // Both ends are clamped, so out-of-range requests return fewer items, or none, instead of
        // throwing. Start 8 with count 5 on 10 items gives items 8 and 9.
        int from = Math.min(Math.max(start, 0), queue.size());
        int to = Math.min(from + Math.max(count, 0), queue.size());
        return queue.subList(from, to).toArray(new KGMusicWrapper[0]);
    }

    @Override
    public KGMusicWrapper[] getFollowWrapper(int start, int count) {
        return getQueueRange(start, count);
    }

    @Override
    public synchronized boolean isSameQueueList(String md5, int size) {
        // The sizes are compared first, then the caller's md5 string against the key
        // DeviceUtils.toKey makes from a copy of the queue array.
        return size == queue.size() && DeviceUtils.toKey((Object) queueArray()).equals(md5);
    }

    @Override
    public synchronized boolean containsWrapper(KGMusicWrapper wrapper) {
        if (wrapper == null) {
            return false;
        }
        for (KGMusicWrapper queued : queue) {
            // A match is either the same object or an equal toString(). Wrappers that arrive
            // through the binder are new objects, and the toString comparison is what catches
            // those.
            if (queued == wrapper || queued.toString().equals(wrapper.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes wrapper out of the shuffle pool, the items shuffle play has still to play; null
     * refills the pool with the whole queue but the playing item.
     */
    @Override
    public synchronized void removeFromQueue(KGMusicWrapper wrapper) {
        // After a null refill, the next shuffle pick comes from every other queued item, as at the
        // start of a round. Removing an item that is not in the pool changes nothing.
        if (wrapper == null) {
            shufflePool.clear();
            shufflePool.addAll(queue);
            shufflePool.remove(current());
        } else {
            shufflePool.remove(wrapper);
        }
    }

    @Override
    public void playAtIndex(int position, boolean randomIndex) {
        synchronized (this) {
            if (queue.isEmpty()) {
                return;
            }
            // A random pick may land on the current item, which is then reopened from the start.
            // Otherwise position is clamped to 0..size-1, so 99 on 10 items plays the last one.
            index = randomIndex ? random.nextInt(queue.size()) : Math.min(Math.max(position, 0), queue.size() - 1);
        }
        openCurrent(true);
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        synchronized (this) {
            // An out-of-range index, or the one already current, does nothing. Any other index
            // opens that item without playing it.
            if (currentIndex < 0 || currentIndex >= queue.size() || currentIndex == index) {
                return;
            }
            index = currentIndex;
        }
        openCurrent(false);
    }

    /** Removes the items for which remove says so; true when the playing one went too. */
    private interface Match {
        boolean remove(int position, KGMusicWrapper wrapper);
    }

    private int removeWhere(Match match) {
        boolean currentGone = false;
        int removed = 0;
        synchronized (this) {
            // The walk runs from the end so that a removal does not shift the positions still to
            // be tested; match always sees the original positions.
            for (int i = queue.size() - 1; i >= 0; i--) {
                if (match.remove(i, queue.get(i))) {
                    queue.remove(i);
                    removed++;
                    // Removing the current item leaves index where it was, which now holds the
                    // following item, later clamped by queueChanged. Each removal before it pulls
                    // index down by one.
                    if (i == index) {
                        currentGone = true;
                    } else if (i < index) {
                        index--;
                    }
                }
            }
            queueChanged();
        }
        // When the current item was removed, whatever now sits at index is opened, playing only if
        // the player was playing just before.
        if (currentGone) {
            openCurrent(player.isPlaying());
        }
        return removed;
    }

    @Override
    public void removeTrackAt(int position) {
        // Positions are the ones before any removal, so exactly the item at position goes; an
        // out-of-range position removes nothing.
        removeWhere((i, w) -> i == position);
    }

    @Override
    public int removeTrackById(long[] fileIds) {
        return removeWhere((i, w) -> {
            // Only file items have file ids, so music items never match.
            if (w.isFile()) {
                for (long id : fileIds) {
                    if (w.getKGFile().getFileId() == id) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    @Override
    public int removeTrackByHashValue(String[] hashValue) {
        // contains uses equals, so a hash must match exactly, letter case included.
        List<String> hashes = Arrays.asList(hashValue);
        return removeWhere((i, w) -> hashes.contains(w.getHash()));
    }

    /** Removes the items at positions first to last, both included. */
    @Override
    public int removeTracks(int first, int last) {
        // Both ends count: removeTracks(2, 4) removes three items.
        return removeWhere((i, w) -> i >= first && i <= last);
    }

    @Override
    public void removeRange(int from, int to) {
        removeTracks(from, to);
    }

    /** Removes the file items with ids first to last, both included. */
    @Override
    public int removeTrack(long first, long last) {
        // Music items are kept whatever their ids; file ids from first to last, both included, are
        // removed.
        return removeWhere((i, w) -> w.isFile() && w.getKGFile().getFileId() >= first && w.getKGFile().getFileId() <= last);
    }

    @Override
    public void removeAllTrack() {
        // Also stops the player and reports the state.
        clearQueue(true);
    }

    @Override
    public void clearQueue(boolean stop) {
        synchronized (this) {
            // The queue, the shuffle pool and the insert history are all emptied, and no item
            // stays current.
            queue.clear();
            shufflePool.clear();
            insertHistory.clear();
            index = -1;
            queueChanged();
        }
        if (stop) {
            // With stop false the queue empties but the player keeps its song loaded.
            player.stop();
            publishState();
        }
    }

    @Override
    public void clearPlayQueue() {
        clearQueue(true);
    }

    @Override
    public void clearPlaylist() {
        clearQueue(true);
        // The playlist id is forgotten only after the queue is cleared and the player stopped.
        synchronized (this) {
            playlistId = null;
        }
    }

    @Override
    public void deleteList() {
        clearPlaylist();
    }

    /** Moves the item at from to to. */
    @Override
    public synchronized void adjustQueue(int from, int to) {
        // Both positions refer to the queue before the move; moving 0 to 2 in A B C gives B C A.
        if (from < 0 || from >= queue.size() || to < 0 || to >= queue.size()) {
            return;
        }
        KGMusicWrapper playing = current();
        queue.add(to, queue.remove(from));
        // The current item is found again by indexOf, so it stays current wherever it moved; in
        // the example B moves from 1 to 0. With nothing current, indexOf(null) gives -1, since the
        // queue holds no nulls.
        index = queue.indexOf(playing);
        queueChanged();
    }

    /** Keeps only the items at start to end, both included. */
    @Override
    public void setQueueRange(int start, int end) {
        // setQueueRange(2, 3) on six items keeps the third and fourth item; a range past the end
        // keeps what is left of it.
        removeWhere((i, w) -> i < start || i > end);
    }

    @Override
    public synchronized void savePlayQueue(boolean saveToFile) {
        // The list is copied, so later queue edits leave the snapshot alone; the wrappers
        // themselves are shared.
        savedQueue = new ArrayList<>(queue);
        savedIndex = index;
    }

    @Override
    public void recoverPlayQueue() {
        synchronized (this) {
            if (savedQueue == null) {
                return;
            }
            queue.clear();
            queue.addAll(savedQueue);
            // The saved index comes back unchanged. Recover can run more than once and restores
            // the same snapshot each time.
            index = savedIndex;
            queueChanged();
        }
        // The restored item is opened without playing.
        openCurrent(false);
    }

    /** Drops the file items whose file is gone (after a media scan, say). */
    @Override
    public void reloadQueue() {
        removeWhere((i, w) -> {
            // Only file items whose data source is missing or names no existing file go; streamed
            // music items stay.
            String source = w.getDataSource();
            return w.isFile() && (source == null || !new File(source).exists());
        });
    }

    @Override
    public void reloadQueueAfterScan(boolean force) {
        reloadQueue();
    }

    @Override
    public synchronized int getCurrentIndex() {
        return index;
    }

    @Override
    public int getPlayPos() {
        return getCurrentIndex();
    }

    @Override
    public int getPlayPosition() {
        return getCurrentIndex();
    }

    @Override
    public synchronized int getNextIndex() {
        // A simple preview that ignores song repeat and cycle; shuffle gives -1 because its pick
        // is random. Index 4 of 5 gives 0, and index -1 gives 0.
        return playMode == MODE_RANDOM || queue.isEmpty() ? -1 : (index + 1) % queue.size();
    }

    @Override
    public KGMusicWrapper getCurrentWrapper() {
        return current();
    }

    @Override
    public KGMusicWrapper getCurKGMusicWrapper() {
        return current();
    }

    @Override
    public KGMusicWrapper getPlayingWrapper() {
        return current();
    }

    @Override
    public synchronized KGMusicWrapper getNextWrapper2() {
        int next = getNextIndex();
        // Follows getNextIndex, so null in shuffle mode or for an empty queue.
        return next < 0 ? null : queue.get(next);
    }

    @Override
    public synchronized boolean isPlayerStateValid() {
        // True whenever there is a current item, whether or not the player has loaded it.
        return current() != null;
    }

    // ---- transport

    @Override
    public void play(int flags) {
        // When the player has nothing loaded or loading, the current item is opened and started;
        // otherwise the loaded song resumes.
        if (!player.isPrepared() && !player.isPreparing()) {
            openCurrent(true);
        } else {
            player.play();
            // The report is posted so it follows the play call on the main thread.
            handler.post(this::publishState);
        }
    }

    @Override
    public void pause(int flags) {
        // The report is posted, as in play.
        player.pause();
        handler.post(this::publishState);
    }

    @Override
    public void pauseWhenExit() {
        pause(0);
    }

    @Override
    public void stopPlayback() {
        player.stop();
        publishState();
    }

    @Override
    public void stopAllPlayback() {
        stopPlayback();
        // Stops every player and resets the ad state. The ringtone is stopped without telling its
        // listeners, and a voice clip is reported as stopped (state 2).
        resetRemoteState();
        stopRingtone();
        stopPlayVoice();
    }

    @Override
    public void pauseMusicAndDownload() {
        pause(0);
    }

    @Override
    public void playNext(int op) {
        // As a user skip, this wraps at the end even with cycle off, and it moves on in
        // song-repeat mode.
        int next = nextIndex(true);
        if (next < 0) {
            return;
        }
        synchronized (this) {
            index = next;
        }
        openCurrent(true);
    }

    @Override
    public void playPrevious(int op) {
        synchronized (this) {
            if (queue.isEmpty()) {
                return;
            }
            // From the first item, or with nothing current, it goes to the last item; shuffle and
            // repeat are ignored. With 5 items, index 0 gives 4.
            index = index <= 0 ? queue.size() - 1 : index - 1;
        }
        openCurrent(true);
    }

    @Override
    public boolean seek(int position) {
        // The report is posted only when the player accepted the seek.
        boolean done = player.seekTo(position);
        if (done) {
            handler.post(this::publishState);
        }
        return done;
    }

    @Override
    public void replayCurrent() {
        // A seek to 0 is tried first; when the player refuses it, the current item is opened and
        // played again.
        if (player.seekTo(0)) {
            player.play();
        } else {
            openCurrent(true);
        }
    }

    @Override
    public void startAndFadeIn() {
        play(0);
    }

    @Override
    public void playWithInitiator(int position, boolean hasParts, Initiator initiator) {
        playAtIndex(position, false);
    }

    @Override
    public void playWithInitiatorAndMode(int position, boolean hasParts, int repeatMode, Initiator initiator) {
        // An invalid repeatMode is ignored by setPlayMode, and the item still plays.
        setPlayMode(repeatMode, true);
        playAtIndex(position, false);
    }

    @Override
    public void playKGMusicWrapper(KGMusicWrapper wrapper, boolean play) {
        // Goes through insertAndPlay, so the wrapper is inserted after the current item instead of
        // being looked up in the queue.
        insertAndPlay(wrapper, play);
    }

    @Override
    public void retryDownloadAndPlayMusic() {
        // Reopens only when the current item is not prepared, so a song that is already playing is
        // not restarted.
        if (current() != null && !player.isPrepared()) {
            openCurrent(true);
        }
    }

    @Override
    public void resetPlayer() {
        // Stops the player but keeps the queue and the index.
        player.stop();
        publishState();
    }

    @Override
    public void release() {
        player.stop();
        remotePlayer.stop();
        ringtonePlayer.stop();
        voicePlayer.stop();
        // An alarm time of 0 cancels the sleep timer, as it does in setSleepTime.
        SleepTimer.setAlarmTime(0);
        publishState();
    }

    @Override
    public void releaseResources() {
        release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isPlaying2() {
        return player.isPlaying();
    }

    @Override
    public boolean isServicePlaying() {
        // An ad playing on the remote player also counts here, unlike in isPlaying.
        return player.isPlaying() || remotePlayer.isPlaying();
    }

    @Override
    public boolean isPlaybackActive() {
        return player.isPlaying();
    }

    @Override
    public boolean isPlaybackPaused() {
        // Paused means prepared and not playing; a player that is not prepared never counts as
        // paused.
        return player.isPrepared() && !player.isPlaying();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getPosition() {
        return player.getPosition();
    }

    @Override
    public int getCurrentPosition2() {
        return player.getPosition();
    }

    @Override
    public long getCurrentMusicPlayDuration() {
        // A negative position from the player is raised to 0.
        return Math.max(player.getPosition(), 0);
    }

    @Override
    public long getLyricSyncTime() {
        return Math.max(player.getPosition(), 0);
    }

    /** What the player has of the song: all of it for a file on the device. */
    @Override
    public long getBufferedDuration() {
        // A local file counts as fully buffered once it is prepared; a stream reports 0.
        return player.isPrepared() && !isNetPlay() ? player.getDuration() : 0;
    }

    @Override
    public long getNetReturnDuration() {
        // Only a streamed song reports a duration here, and never a negative one.
        return isNetPlay() ? Math.max(player.getDuration(), 0) : 0;
    }

    @Override
    public boolean isDataSourcePrepared() {
        return player.isPrepared();
    }

    @Override
    public boolean isOnFirstBuffering() {
        return player.isPreparing();
    }

    @Override
    public boolean isBuffering() {
        return player.isPreparing();
    }

    @Override
    public boolean isBuffering2() {
        return player.isPreparing();
    }

    /** The current song has no file on the device: it streams, or waits for a stream. */
    @Override
    public boolean isNetPlay() {
        KGMusicWrapper wrapper = current();
        if (wrapper == null) {
            return false;
        }
        String source = wrapper.getDataSource();
        return TextUtils.isEmpty(source) || source.startsWith("http://") || source.startsWith("https://");
    }

    @Override
    public boolean isNetSong() {
        return isNetPlay();
    }

    @Override
    public boolean isNetPlayReady() {
        return isNetPlay() && player.isPrepared();
    }

    @Override
    public String getCurrentAudioPath() {
        KGMusicWrapper wrapper = current();
        String source = wrapper == null ? null : wrapper.getDataSource();
        // Empty rather than null, so getMimeType can search it directly.
        return source == null ? "" : source;
    }

    @Override
    public boolean isDownloadFinish() {
        // Done means a current item with a local source, even before it is prepared.
        return current() != null && !isNetPlay();
    }

    @Override
    public boolean canPlayFullTrack() {
        KGMusicWrapper wrapper = current();
        // The fee dispatcher decides for the current wrapper; with nothing current the answer is
        // false.
        return wrapper != null && MusicFeesDispatcher.canPlay(wrapper);
    }

    // ---- modes

    @Override
    public void setPlayMode(int playmode, boolean notify) {
        synchronized (this) {
            // Out-of-range modes leave everything unchanged and send no broadcast, even with
            // notify true.
            if (playmode < MODE_REPEAT_ALL || playmode > MODE_RANDOM) {
                return;
            }
            playMode = playmode;
            // Clearing the pool starts a fresh shuffle round, and it also drops a round in
            // progress when shuffle is turned off.
            shufflePool.clear();
        }
        // With notify false the mode changes silently; setPlayMode2 and setRepeatMode2 rely on
        // that.
        if (notify) {
            broadcast(ACTION_PLAYMODE_CHANGED);
        }
    }

    @Override
    public synchronized int getPlayMode() {
        return playMode;
    }

    @Override
    public int getPlayModeValue() {
        return getPlayMode();
    }

    @Override
    public void setPlayMode2(int mode) {
        setPlayMode(mode, false);
    }

    @Override
    public void applyPlayMode(int mode) {
        setPlayMode(mode, true);
    }

    @Override
    public void resetPlayMode() {
        setPlayMode(MODE_REPEAT_ALL, true);
    }

    /** Shuffle when the remote control asks for it, the queue in order otherwise. */
    @Override
    public void setPlayMode(boolean fromRemote) {
        setPlayMode(fromRemote ? MODE_RANDOM : MODE_REPEAT_ALL, true);
    }

    @Override
    public void setRepeatMode(boolean repeat) {
        // false returns to repeating the queue, not to whatever mode was set before.
        setPlayMode(repeat ? MODE_REPEAT_SINGLE : MODE_REPEAT_ALL, true);
    }

    @Override
    public void setRepeatMode(int repeat) {
        setPlayMode(repeat, true);
    }

    @Override
    public void setRepeatMode2(int mode) {
        setPlayMode(mode, false);
    }

    @Override
    public void setShuffleEnabled(boolean shuffleEnabled) {
        // Turning shuffle off also returns to repeating the queue.
        setPlayMode(shuffleEnabled ? MODE_RANDOM : MODE_REPEAT_ALL, true);
    }

    /** Off: the queue ends after its last item instead of starting again. */
    @Override
    public synchronized void setCycleMode(boolean cycleMode) {
        cycle = cycleMode;
    }

    @Override
    public synchronized void setAutoNext(boolean next) {
        autoNext = next;
    }

    @Override
    public synchronized void setAutoPlay(boolean play) {
        autoPlay = play;
    }

    @Override
    public synchronized void setQueueMode(int mode) {
        queueMode = mode;
    }

    @Override
    public synchronized void setQueuePlayType(int type) {
        queuePlayType = type;
    }

    @Override
    public synchronized int getQueuePlayType() {
        return queuePlayType;
    }

    @Override
    public synchronized void setQueueType(int type) {
        queueType = type;
    }

    @Override
    public synchronized void setPlayType(int type) {
        playType = type;
    }

    /** The queue becomes a radio channel's (play type 1). */
    @Override
    public synchronized void onPlayTypeEntered() {
        // Entering sets only the play type; setChannel is what also records a channel in the
        // environment.
        playType = 1;
    }

    @Override
    public synchronized void onPlayTypeExited() {
        playType = 0;
        // Leaving clears the environment's current channel, so a later replacing openSongList also
        // finds no channel to keep.
        EnvironmentUtils.setCurrentPlayChannel(null, 0);
    }

    @Override
    public synchronized int getMusicType() {
        return musicType;
    }

    @Override
    public synchronized void setMusicType(int type) {
        musicType = type;
    }

    @Override
    public synchronized void setChannel(Channel channel) {
        playType = 1;
        // A null channel still sets playType 1, but it records channel id 0 and passes flag 0 to
        // the environment.
        channelId = channel == null ? 0 : channel.getChannelId();
        EnvironmentUtils.setCurrentPlayChannel(channel, channel == null ? 0 : 1);
    }

    @Override
    public synchronized void setChannelId(int id) {
        // setChannelId and setCurrentChannelId write the same field; neither touches playType or
        // the environment's channel, unlike setChannel.
        channelId = id;
    }

    @Override
    public synchronized int getChannelId() {
        return channelId;
    }

    @Override
    public synchronized void setCurrentChannelId(int id) {
        channelId = id;
    }

    @Override
    public synchronized void setLastChannelId(int id) {
        lastChannelId = id;
    }

    @Override
    public synchronized void setPlaylistId(String id) {
        playlistId = id;
    }

    @Override
    public synchronized String getCurrentPlayListId() {
        return playlistId;
    }

    @Override
    public synchronized void setRemoteFlag(boolean skip) {
        skipFees = skip;
    }

    @Override
    public synchronized void setFeesPending(boolean pending) {
        feesPending = pending;
    }

    @Override
    public synchronized void setPlayStatusFlag(boolean flag) {
        playStatusFlag = flag;
    }

    // ---- volume, balance, speed, sleep

    private void applyVolume() {
        // Balance lowers one side only: a positive value lowers the left gain, a negative one the
        // right. Volume 0.8 with balance 0.25 gives left 0.6 and right 0.8.
        float left = volume * (balance > 0 ? 1 - balance : 1);
        float right = volume * (balance < 0 ? 1 + balance : 1);
        player.setVolume(left, right);
        // The report is posted after the gains are set.
        handler.post(this::publishState);
    }

    @Override
    public void setVolume(float v) {
        // Values outside 0..1 are clamped, so 1.5 plays at full volume and a negative value is
        // silent.
        volume = Math.min(Math.max(v, 0f), 1f);
        applyVolume();
    }

    @Override
    public void setVolume2(float f) {
        setVolume(f);
    }

    /** -1 (left only) to 1 (right only). */
    @Override
    public void setBalance(float f) {
        balance = Math.min(Math.max(f, -1f), 1f);
        applyVolume();
    }

    /** -100 to 100. */
    @Override
    public void setVolumeBalance(int b) {
        // -50 becomes -0.5, so the right side plays at half the volume.
        setBalance(b / 100f);
    }

    @Override
    public int getMaxVolume() {
        return 100;
    }

    @Override
    public void setSpeed(float advanceSpeed) {
        // Goes straight to the queue player; the ad, ringtone and voice players keep their own
        // speed.
        player.setSpeed(advanceSpeed);
    }

    /** Minutes from now until playback stops; 0 cancels. The sleep timer keeps the time. */
    @Override
    public void setSleepTime(int minutes) {
        // 30 minutes sets the alarm 1,800,000 ms after elapsedRealtime, and 0 or less passes 0.
        // The long literal keeps large minute counts from overflowing int.
        SleepTimer.setAlarmTime(minutes > 0 ? SystemClock.elapsedRealtime() + minutes * 60000L : 0, this::onSleepTime);
    }

    /** Whole minutes left, rounded up; 0 when no timer is set. */
    @Override
    public int getSleepTime() {
        // Adding 59999 before the division rounds up: 60,001 ms left gives 2, 60,000 gives 1 and 0
        // gives 0.
        return (int) ((SleepTimer.getRemainingMillis() + 59999) / 60000);
    }

    private void onSleepTime() {
        // Stop mode 1 stops every player; any other mode only pauses the queue player.
        if (SleepTimer.getStopMode() == 1) {
            stopAllPlayback();
        } else {
            pause(0);
        }
    }

    // ---- the current song

    private String currentHash() {
        KGMusicWrapper wrapper = current();
        // An empty hash when nothing is current, so lookups keyed by it find nothing instead of
        // failing.
        return wrapper == null ? "" : wrapper.getHash();
    }

    @Override
    public String getPlayingHashvalue() {
        return currentHash();
    }

    @Override
    public String getCurrentHashvalue() {
        return currentHash();
    }

    @Override
    public String getHashvalue() {
        return currentHash();
    }

    @Override
    public String getCurrentTrackExtraHash() {
        return currentHash();
    }

    @Override
    public String getDisplayName() {
        KGMusicWrapper wrapper = current();
        return wrapper == null ? "" : wrapper.getDisplayName();
    }

    @Override
    public String getCurrentTrackName() {
        KGMusicWrapper wrapper = current();
        if (wrapper == null) {
            return "";
        }
        // A file uses its display name and a music item its song name.
        return wrapper.isFile() ? wrapper.getDisplayName() : wrapper.getKGMusic().getSongName();
    }

    @Override
    public String getTrackName() {
        return getCurrentTrackName();
    }

    @Override
    public String getCurrentArtistName() {
        KGMusicWrapper wrapper = current();
        // File items carry no artist or album here, so these getters return empty text or 0 for
        // them.
        return wrapper == null || wrapper.isFile() ? "" : wrapper.getKGMusic().getSingerName();
    }

    @Override
    public String getArtistName() {
        return getCurrentArtistName();
    }

    @Override
    public String getAlbumName() {
        KGMusicWrapper wrapper = current();
        return wrapper == null || wrapper.isFile() ? "" : wrapper.getKGMusic().getAlbumName();
    }

    @Override
    public long getCurrentSongId() {
        KGMusicWrapper wrapper = current();
        return wrapper == null ? 0 : wrapper.getMixId();
    }

    @Override
    public long getAudioId() {
        KGMusicWrapper wrapper = current();
        // With nothing current, getAudioId gives -1 while getCurrentSongId gives 0.
        return wrapper == null ? -1 : wrapper.getMixId();
    }

    @Override
    public long getCurrentTrackExtraId() {
        return getAudioId();
    }

    @Override
    public long getCurrentAlbumId() {
        KGMusicWrapper wrapper = current();
        return wrapper == null || wrapper.isFile() ? 0 : wrapper.getKGMusic().getAlbumId();
    }

    @Override
    public String getSongSource() {
        KGMusicWrapper wrapper = current();
        // The page path is returned as the song's source.
        return wrapper == null ? "" : wrapper.getPagePath();
    }

    @Override
    public synchronized void setUserSelQuality(String hash, int q, boolean clearOtherQuality) {
        // clearOtherQuality first drops the choices for every other song, so only this hash keeps
        // a choice.
        if (clearOtherQuality) {
            userSelQuality.clear();
        }
        userSelQuality.put(hash, q);
    }

    @Override
    public synchronized int getCurrentPlayQuality() {
        Integer quality = userSelQuality.get(currentHash());
        // Without a choice for the current hash, the standard quality's value comes back; that
        // includes the case where nothing is current.
        return quality == null ? AudioQuality.QUALITY_STANDARD.getValue() : quality;
    }

    @Override
    public String getMimeType() {
        String source = getCurrentAudioPath();
        // Takes the text after the last dot in lower case, so song.MP3 gives mp3. A source with no
        // dot, or one whose tail the map does not know, gives an empty type.
        int dot = source.lastIndexOf('.');
        String extension = dot < 0 ? "" : source.substring(dot + 1).toLowerCase();
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "" : type;
    }

    @Override
    public AudioInfo getFileAudioInfo(String fileName) {
        // Only the file that is current and prepared gets an answer; the third AudioInfo argument
        // is always 0.
        if (fileName == null || !fileName.equals(getCurrentAudioPath()) || !player.isPrepared()) {
            return null;
        }
        return new AudioInfo(player.getDuration(), getMimeType(), 0);
    }

    @Override
    public boolean isSongLocal(String hash) {
        // Looks the hash up in the local-music database; an empty or null hash returns false
        // without a query.
        return !TextUtils.isEmpty(hash) && LocalMusicDao.queryByHash(hash) != null;
    }

    @Override
    public boolean isSongOffline(String hash) {
        // Offline and marked both mean the same local lookup here.
        return isSongLocal(hash);
    }

    @Override
    public boolean isSongMarked(String hash) {
        return isSongLocal(hash);
    }

    @Override
    public boolean isCurrentSongMarked() {
        return isSongLocal(currentHash());
    }

    @Override
    public CurrentMusicInfo getCurrentMusicInfo() {
        KGMusicWrapper wrapper = current();
        // A new snapshot is built on each call from the current wrapper and the queue player; with
        // nothing current the result is null.
        return wrapper == null ? null : new CurrentMusicInfo(wrapper.getHash(), wrapper.getDisplayName(),
                player.getPosition(), player.getDuration(), player.isPlaying());
    }

    @Override
    public synchronized void addMusicConInfos(MusicConInfo[] infos) {
        // infos must not be null. Each info replaces any earlier one with the same hash.
        for (MusicConInfo info : infos) {
            musicConInfos.put(info.getHash(), info);
        }
    }

    @Override
    public synchronized boolean updateMusicConInfos(MusicConInfo[] infos) {
        addMusicConInfos(infos);
        // Always reports success after merging.
        return true;
    }

    @Override
    public synchronized MusicConInfo getMusicConInfoByHash(String hash) {
        return musicConInfos.get(hash);
    }

    @Override
    public synchronized MusicConInfo[] getMusicConInfos() {
        return musicConInfos.values().toArray(new MusicConInfo[0]);
    }

    @Override
    public synchronized void setSpecialRadio(SpecialRadioEntity src) {
        specialRadio = src;
    }

    @Override
    public synchronized SpecialRadioEntity getSpecialRadio() {
        return specialRadio;
    }

    @Override
    public synchronized String getSpecialRadioTag() {
        // Null when no special radio is set, otherwise its tag.
        return specialRadio == null ? null : specialRadio.getTag();
    }

    @Override
    public void sendIntent(Intent intent) {
        // Any intent is broadcast unchanged.
        BroadcastHelper.sendBroadcast(intent);
    }

    // ---- audio ads ("remote" mode)

    private synchronized KGMusicWrapper currentRemote() {
        // Null once remoteIndex has run past the last ad; onRemoteCompleted uses that to tell the
        // ads are done.
        return remoteIndex >= 0 && remoteIndex < remoteQueue.size() ? remoteQueue.get(remoteIndex) : null;
    }

    @Override
    public synchronized void addWrappersRemote(KGMusicWrapper[] src) {
        // Ads are appended after those already queued; nulls are dropped.
        remoteQueue.addAll(nonNull(src));
    }

    @Override
    public synchronized void queueRemoteWrapper(KGMusicWrapper src) {
        if (src != null) {
            remoteQueue.add(src);
        }
    }

    @Override
    public synchronized void clearRemoteItem(String id) {
        for (int i = remoteQueue.size() - 1; i >= 0; i--) {
            // Every ad whose hash equals id is removed; walking backwards keeps the positions
            // still to be checked valid.
            if (remoteQueue.get(i).getHash().equals(id)) {
                remoteQueue.remove(i);
            }
        }
    }

    @Override
    public synchronized KGMusicWrapper[] getRemoteWrappers() {
        return remoteQueue.toArray(new KGMusicWrapper[0]);
    }

    @Override
    public synchronized boolean hasRemoteItems() {
        return !remoteQueue.isEmpty();
    }

    @Override
    public KGMusicWrapper getRemoteWrapper() {
        return currentRemote();
    }

    /** Plays the remote item chosen by setRemoteIndex; the queue's player pauses meanwhile. */
    @Override
    public void playRemote(int r) {
        // When remoteIndex points past the ads, nothing happens, not even the pause.
        KGMusicWrapper ad = currentRemote();
        if (ad == null) {
            return;
        }
        synchronized (this) {
            remoteEnabled = true;
        }
        // The queue player is paused first, and onRemoteCompleted resumes it after the last ad.
        player.pause();
        // The ad manager hears of each ad as it starts.
        AudioAdManager.getInstance().onAdStarted(ad.getAudioAdInfo());
        // A prepared player that already holds the same source resumes instead of reloading, so
        // pause followed by play continues the ad.
        if (remotePlayer.isPrepared() && ad.getDataSource() != null && ad.getDataSource().equals(remotePlayer.getSource())) {
            remotePlayer.play();
        } else {
            remotePlayer.open(ad.getDataSource(), true);
        }
        broadcast(ACTION_PLAYSTATE_CHANGED);
    }

    @Override
    public void pauseRemote(int r) {
        // Pausing an ad leaves the queue player paused as well.
        remotePlayer.pause();
        broadcast(ACTION_PLAYSTATE_CHANGED);
    }

    @Override
    public synchronized void setRemoteIndex(int idx) {
        remoteIndex = idx;
    }

    @Override
    public synchronized void setRemoteMode(int mode) {
        remoteMode = mode;
    }

    @Override
    public synchronized boolean checkRemoteFlag(int flag) {
        // Compares the whole mode value with flag, not single bits.
        return remoteMode == flag;
    }

    private void onRemoteCompleted() {
        boolean more;
        synchronized (this) {
            // Steps to the next ad. With two ads, finishing the second makes remoteIndex 2,
            // currentRemote returns null and the queue resumes.
            remoteIndex++;
            more = currentRemote() != null;
        }
        if (more) {
            playRemote(0);
        } else {
            resetRemoteState();
            // player.play() runs unconditionally after the last ad.
            player.play();
        }
    }

    @Override
    public void resetRemoteState() {
        synchronized (this) {
            // Goes back to the first ad but keeps the ad list; clearRemoteState also empties it.
            remoteEnabled = false;
            remoteIndex = 0;
        }
        remotePlayer.stop();
        // The ad manager is stopped even when no ad was playing.
        AudioAdManager.getInstance().stop();
        broadcast(ACTION_PLAYSTATE_CHANGED);
    }

    @Override
    public void clearRemoteState() {
        resetRemoteState();
        synchronized (this) {
            remoteQueue.clear();
        }
    }

    @Override
    public long getRemoteDuration() {
        return remotePlayer.getDuration();
    }

    @Override
    public long getRemotePosition() {
        return remotePlayer.getPosition();
    }

    @Override
    public synchronized boolean isRemoteEnabled() {
        return remoteEnabled;
    }

    @Override
    public boolean isRemoteReady() {
        return remotePlayer.isPrepared();
    }

    @Override
    public boolean isRemoteRunning() {
        return remotePlayer.isPlaying();
    }

    @Override
    public boolean isRemoteBusy() {
        return remotePlayer.isPreparing();
    }

    @Override
    public boolean isRemoteOnline() {
        String source = remotePlayer.getSource();
        // Any source starting with http, https included, counts as online.
        return source != null && source.startsWith("http");
    }

    @Override
    public String getRemoteTag() {
        KGMusicWrapper ad = currentRemote();
        // The page path serves as the ad's tag.
        return ad == null ? "" : ad.getPagePath();
    }

    @Override
    public String getRemoteName() {
        KGMusicWrapper ad = currentRemote();
        return ad == null ? "" : ad.getDisplayName();
    }

    @Override
    public String getRemoteId() {
        KGMusicWrapper ad = currentRemote();
        return ad == null ? "" : ad.getHash();
    }

    // ---- ringtone preview

    private void setRingtoneState(int state) {
        synchronized (this) {
            // The state is written under the lock, but the listeners are called after it is
            // released.
            ringtoneState = state;
        }
        // Each listener gets the ringtone player's current source together with the new state.
        for (RingtonePlayStateListener listener : ringtoneListeners) {
            listener.onRingtonePlayStateChanged(ringtonePlayer.getSource(), state);
        }
    }

    @Override
    public void playNewRingtone(String dataSource) {
        // The queue player pauses for the preview and is not resumed when it ends.
        player.pause();
        ringtonePlayer.open(dataSource, true);
        // PREPARING is announced only if the player still reports preparing after open.
        if (ringtonePlayer.isPreparing()) {
            setRingtoneState(RINGTONE_PREPARING);
        }
    }

    @Override
    public void playRingtone() {
        // Does nothing until the ringtone is prepared, and then tells the listeners.
        if (ringtonePlayer.isPrepared()) {
            ringtonePlayer.play();
            setRingtoneState(RINGTONE_PLAYING);
        }
    }

    @Override
    public void pauseRingtone() {
        if (ringtonePlayer.isPrepared()) {
            ringtonePlayer.pause();
            setRingtoneState(RINGTONE_PAUSED);
        }
    }

    @Override
    public void stopRingtone() {
        // Unlike stopRingtoneWithCallback, this stop does not tell the listeners.
        ringtonePlayer.stop();
        synchronized (this) {
            ringtoneState = RINGTONE_IDLE;
        }
    }

    /** Stops and tells the listeners. */
    @Override
    public void stopRingtoneWithCallback() {
        ringtonePlayer.stop();
        setRingtoneState(RINGTONE_IDLE);
    }

    @Override
    public synchronized int getRingtonePlayStatus() {
        return ringtoneState;
    }

    @Override
    public String getRingtoneId() {
        // The ringtone id is its data source, or empty text when nothing was opened.
        String source = ringtonePlayer.getSource();
        return source == null ? "" : source;
    }

    @Override
    public boolean isRingtoneEqualsDataSource(String dataSource) {
        // A null dataSource never matches.
        return dataSource != null && dataSource.equals(ringtonePlayer.getSource());
    }

    @Override
    public boolean isPlayingRingtone() {
        return ringtonePlayer.isPlaying();
    }

    @Override
    public void addRingtonePlayStateListener(RingtonePlayStateListener listener) {
        ringtoneListeners.add(listener);
    }

    @Override
    public void removeRingtonePlayStateListener(RingtonePlayStateListener listener) {
        ringtoneListeners.remove(listener);
    }

    @Override
    public void setRingtoneVolume(float v) {
        ringtonePlayer.setVolume(v, v);
    }

    // ---- voice clips (chat voice messages, group-listening songs)

    private void voiceEvent(String source, boolean start, int state, int code) {
        // The current clip's callback is read under the lock, and cleared there on a stop; the
        // callbacks are called after the lock is released.
        KuqunPlayCallback callback;
        synchronized (this) {
            callback = voiceCallback;
            if (!start) {
                voiceCallback = null;
                voiceSong = null;
            }
        }
        List<KuqunPlayCallback> told = new ArrayList<>(voiceCallbacks);
        // The clip's own callback is added unless it is also registered, so it is never called
        // twice.
        if (callback != null && !told.contains(callback)) {
            told.add(callback);
        }
        for (KuqunPlayCallback c : told) {
            try {
                if (start) {
                    c.onPlayStart(source, false);
                } else {
                    c.onPlayStop(source, state, false, code);
                }
            } catch (android.os.RemoteException e) {
                // A RemoteException drops that callback from the registered list, and the loop
                // goes on with the rest.
                voiceCallbacks.remove(c);
            }
        }
    }

    @Override
    public void startPlayVoice(String url, KuqunPlayCallback callback) {
        // A clip still loaded is stopped and reported as stopped (state 2) to its old callback
        // before the new callback is set.
        if (voicePlayer.getSource() != null) {
            String previous = voicePlayer.getSource();
            voicePlayer.stop();
            voiceEvent(previous, false, 2, 0);
        }
        synchronized (this) {
            voiceCallback = callback;
        }
        // The queue player pauses for the clip and is not resumed afterwards.
        player.pause();
        voicePlayer.open(url, true);
    }

    private void playVoiceSong(KGMusicWrapper song, KuqunPlayCallback callback) {
        startPlayVoice(song.getDataSource(), callback);
        // voiceSong is set after startPlayVoice because reporting the previous clip's stop there
        // clears voiceSong.
        synchronized (this) {
            voiceSong = song;
        }
    }

    @Override
    public void startPlayKuqunKGMusic(KGMusic musicInfo, KuqunPlayCallback callback) {
        // Wrapped with a null initiator only to reach the data source now and the hash or file id
        // later.
        playVoiceSong(new KGMusicWrapper(musicInfo, null), callback);
    }

    @Override
    public void startPlayKuqunKGFile(KGFile file, KuqunPlayCallback callback) {
        playVoiceSong(new KGMusicWrapper(file, null), callback);
    }

    /** Plays the last voice clip again. */
    @Override
    public void startPlayKuqunVoice() {
        if (voicePlayer.isPrepared()) {
            voicePlayer.play();
        }
    }

    @Override
    public void pausePlayVoice() {
        // Pausing sends no event to the callbacks.
        voicePlayer.pause();
    }

    @Override
    public void stopPlayVoice() {
        String source = voicePlayer.getSource();
        voicePlayer.stop();
        // State 2 is reported only when a clip had been opened.
        if (source != null) {
            voiceEvent(source, false, 2, 0);
        }
    }

    @Override
    public boolean isVoicePlaying() {
        // A clip that is still loading counts as playing.
        return voicePlayer.isPlaying() || voicePlayer.isPreparing();
    }

    @Override
    public String getCurVoiceUrl() {
        String source = voicePlayer.getSource();
        return source == null ? "" : source;
    }

    @Override
    public void registVoicePlayCallback(KuqunPlayCallback callback) {
        // A null or already registered callback is not added again.
        if (callback != null && !voiceCallbacks.contains(callback)) {
            voiceCallbacks.add(callback);
        }
    }

    @Override
    public void unregistVoicePlayCallback(KuqunPlayCallback callback) {
        voiceCallbacks.remove(callback);
        synchronized (this) {
            // The current clip's callback is also forgotten if it is this one, so it gets no stop
            // event.
            if (voiceCallback == callback) {
                voiceCallback = null;
            }
        }
    }

    @Override
    public void unregisterKuqunPlayCallback(KuqunPlayCallback callback) {
        unregistVoicePlayCallback(callback);
    }

    @Override
    public synchronized boolean isSameWithKuqunPlaySong(String hash) {
        // The song hash is compared only for music clips and the file id only for file clips.
        return voiceSong != null && !voiceSong.isFile() && voiceSong.getHash().equals(hash);
    }

    @Override
    public synchronized boolean isSameWithKuqunPlayKGfile(long fileID) {
        return voiceSong != null && voiceSong.isFile() && voiceSong.getKGFile().getFileId() == fileID;
    }

    @Override
    public synchronized boolean isKuqunPlayingSong() {
        return voiceSong != null && voicePlayer.isPlaying();
    }

    // ---- recorder (stand-in)

    private void startRecording(String path, long maxDuration) {
        // The start time and the limit are kept so that stopKGRecord can work out the length.
        recorder.put("path", path);
        recorder.put("maxDuration", maxDuration);
        recorder.put("startTime", SystemClock.elapsedRealtime());
        recorder.put("recording", true);
        recorder.put("complete", false);
        // A RemoteException from the listener is logged, and the recording goes on.
        RecordListener listener = recorder.get("listener", null);
        if (listener != null) {
            try {
                listener.onRecordStart();
            } catch (android.os.RemoteException e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public void startKGRecord(String path, long duration) {
        startRecording(path, duration);
    }

    @Override
    public void startKGRecordDetailed(String fileHash, long duration, int kgUserId, boolean sendToChannel, int bitRate) {
        startRecording(fileHash, duration);
    }

    @Override
    public void startKGRecordWithPaths(String mp3Path, String pcmPath, long duration) {
        // Only the mp3 path is kept as the output.
        startRecording(mp3Path, duration);
    }

    @Override
    public void startRecordForKuqun(String filePath, long playTime) {
        startRecording(filePath, playTime);
    }

    /** Ends the recording and writes its file; the listener gets its length and file. */
    @Override
    public void stopKGRecord() {
        // Only a running recording can be stopped; a second stop does nothing.
        if (!recorder.is("recording")) {
            return;
        }
        // The length is the elapsed time capped at maxDuration: 70 s elapsed with a 60 s limit
        // gives 60,000 ms. With no limit kept, Long.MAX_VALUE means no cap.
        long length = Math.min(SystemClock.elapsedRealtime() - recorder.get("startTime", 0L),
                recorder.get("maxDuration", Long.MAX_VALUE));
        String path = recorder.get("path", "");
        recorder.put("recording", false);
        try {
            // When the write fails, complete stays false and the listener is not told; recording
            // is already false.
            SilentMicrophone.record(path, length);
        } catch (java.io.IOException e) {
            LogUtils.e(e);
            return;
        }
        recorder.put("complete", true);
        RecordListener listener = recorder.get("listener", null);
        if (listener != null) {
            try {
                listener.onRecordComplete(length, path);
            } catch (android.os.RemoteException e) {
                LogUtils.e(e);
            }
        }
    }

    /** Drops the recording without telling the listener. */
    @Override
    public void resetKGRecord() {
        recorder.put("recording", false);
        recorder.put("complete", false);
    }

    @Override
    public boolean isKGRecordCompletion() {
        return recorder.is("complete");
    }

    @Override
    public boolean isRecording() {
        return recorder.is("recording");
    }

    @Override
    public void setKGRecordListener(RecordListener listener) {
        recorder.put("listener", listener);
    }

    // ---- DLNA (stand-in) and the player type

    @Override
    public boolean switchToDLNAPlayer(boolean needForceSwitch) {
        // Without a kept device nothing switches and the result is false.
        if (dlna.get("device", null) == null) {
            return false;
        }
        PlayerTypeHolder.getInstance().setPlayerType(PlayerTypeHolder.TYPE_DLNA);
        return true;
    }

    @Override
    public boolean switchToLocalPlayer() {
        PlayerTypeHolder.getInstance().setPlayerType(PlayerTypeHolder.TYPE_LOCAL);
        return true;
    }

    @Override
    public boolean isUsingDLNAPlayer() {
        return PlayerTypeHolder.getInstance().isDlnaPlayer(PlayerTypeHolder.getInstance().getPlayerType());
    }

    @Override
    public SSDPSearchInfo getUsingDevice() {
        // A device is reported only while the player type is DLNA.
        return isUsingDLNAPlayer() ? dlna.get("device", null) : null;
    }

    /** Makes no network search for renderers: the search is only marked as done and finds none. */
    @Override
    public void searchRenderer(boolean needForce) {
        dlna.put("searched", true);
    }

    @Override
    public void clearSearchInfo() {
        // Forgets the device too, so switchToDLNAPlayer and isDlnaIconShow return false
        // afterwards.
        dlna.put("device", null);
        dlna.put("searched", false);
    }

    @Override
    public boolean findAndSwitchToDlnaPlayer(String path) {
        // Behaves as switchToDLNAPlayer without force.
        return switchToDLNAPlayer(false);
    }

    @Override
    public boolean isDlnaIconShow() {
        return dlna.get("device", null) != null;
    }

    // ---- kept by the stand-ins

    /** A trial listen of a paid song; the part it may play comes from the fee server. */
    private void startTryListen(KGMusicWrapper wrapper, KuqunPlayCallback callback) {
        tryListen.put("Wrapper", wrapper);
        tryListen.put("Callback", callback);
        tryListen.put("Mode", true);
    }

    @Override
    public boolean setPlayerConfig(PlayerConfig config, int reason) {
        // The config is kept and reported as accepted; the queue player is not reconfigured.
        misc.put("PlayerConfig", config);
        return true;
    }

    @Override
    public boolean setPlayerConfigEx(PlayerConfigEx config, int reason) {
        misc.put("PlayerConfigEx", config);
        return true;
    }

    @Override
    public void notifyServiceAt(int op) {
        misc.put("notifyServiceAt", op);
    }

    @Override
    public void setRemoteOptionA(boolean v) {
        misc.put("RemoteOptionA", v);
    }

    @Override
    public void setRemoteOptionB(boolean v) {
        misc.put("RemoteOptionB", v);
    }

    @Override
    public void setRemoteOptionC(boolean v) {
        misc.put("RemoteOptionC", v);
    }

    @Override
    public boolean isRemoteAvailable() {
        // Defaults to true when nothing is kept.
        return misc.get("RemoteAvailable", true);
    }

    @Override
    public boolean isRemoteAllowed() {
        return misc.get("RemoteAllowed", true);
    }

    @Override
    public MusicTransParamEnenty getTransParams() {
        return misc.get("TransParams", null);
    }

    @Override
    public HashOffset getHashOffset() {
        return misc.get("HashOffset", null);
    }

    @Override
    public boolean startCache() {
        // No song is cached ahead: there is no stream cache in this program.
        return false;
    }

    @Override
    public void setEQ(int[] augments) {
        effects.put("EqBands", augments);
    }

    @Override
    public void setEqBands(int band, int gainInt) {
        // Works on a copy of the kept bands, ten zeros when none are kept, so an array already
        // handed out by getEqBands does not change; a band outside the array is ignored.
        int[] bands = effects.get("EqBands", new int[10]).clone();
        if (band >= 0 && band < bands.length) {
            bands[band] = gainInt;
        }
        effects.put("EqBands", bands);
    }

    @Override
    public int[] getEqBands() {
        // Returns the kept array itself, or an empty array when none is kept.
        return effects.get("EqBands", new int[0]);
    }

    @Override
    public void changeMusicName(long fileid, String name) {
        misc.put("changeMusicName", new Object[]{fileid, name});
    }

    @Override
    public String getPlayingExtraInfo() {
        return misc.get("PlayingExtraInfo", "");
    }

    @Override
    public String getCurrentExtraData() {
        return misc.get("CurrentExtraData", "");
    }

    @Override
    public long getAuthorId() {
        return misc.get("AuthorId", 0L);
    }

    @Override
    public String getMvHashValue() {
        return misc.get("MvHashValue", "");
    }

    @Override
    public void resetLyricRowIndex() {
        windows.put("resetLyricRowIndex", true);
    }

    @Override
    public void setBassBoost(int bass) {
        effects.put("BassBoost", bass);
    }

    @Override
    public void setVirtualizer(int stength) {
        effects.put("Virtualizer", stength);
    }

    @Override
    public void resetNotification() {
        windows.put("resetNotification", true);
    }

    @Override
    public void updateCurFileId(long newPlayFid, long newCloudMediaFid) {
        misc.put("updateCurFileId", new Object[]{newPlayFid, newCloudMediaFid});
    }

    @Override
    public void registerSensorEvent() {
        runner.put("registerSensorEvent", true);
    }

    @Override
    public void unRegisterSensorEvent() {
        runner.put("unRegisterSensorEvent", true);
    }

    @Override
    public void turnOnLoadingMode() {
        misc.put("turnOnLoadingMode", true);
    }

    @Override
    public void cancelLoadingMode() {
        misc.put("cancelLoadingMode", true);
    }

    @Override
    public boolean isInLoadingMode() {
        return misc.get("InLoadingMode", false);
    }

    @Override
    public boolean isFmModeEnabled() {
        return misc.get("FmModeEnabled", false);
    }

    @Override
    public boolean sendStringPair(String key, String value) {
        // The pair is kept in misc under the caller's key, so it can overwrite another misc entry
        // of the same name.
        misc.put(key, value);
        return true;
    }

    @Override
    public void setWYFEffectEnable(boolean wyfEnable) {
        effects.put("WYFEffectEnable", wyfEnable);
    }

    @Override
    public boolean isWYFEffectEnable() {
        return effects.get("WYFEffectEnable", false);
    }

    @Override
    public void setDymaicBass(boolean dymaicBassEnable) {
        effects.put("DymaicBass", dymaicBassEnable);
    }

    @Override
    public boolean isDymaicBass() {
        return effects.get("DymaicBass", false);
    }

    @Override
    public void setClearVoice(boolean clearVoiceEnable) {
        effects.put("ClearVoice", clearVoiceEnable);
    }

    @Override
    public boolean isClearVoice() {
        return effects.get("ClearVoice", false);
    }

    @Override
    public void setV4AEnabled(boolean isV4AEnabled) {
        effects.put("V4AEnabled", isV4AEnabled);
    }

    @Override
    public void setV4AVPFIRS(String key, String value, int type) {
        effects.put("setV4AVPFIRS", new Object[]{key, value, type});
    }

    @Override
    public void setPlaybackParams(int add, int edit, int speexQuality) {
        effects.put("setPlaybackParams", new Object[]{add, edit, speexQuality});
    }

    @Override
    public void setVIPER3DEnabled(boolean enabled) {
        effects.put("VIPER3DEnabled", enabled);
    }

    @Override
    public void setHIFIEnabled(boolean enabled) {
        effects.put("HIFIEnabled", enabled);
    }

    @Override
    public boolean isHIFIEnabled() {
        return effects.get("HIFIEnabled", false);
    }

    @Override
    public int getEffectLevel(float level) {
        return effects.get("EffectLevel", 0);
    }

    @Override
    public int getBassLevel(float level) {
        return effects.get("BassLevel", 0);
    }

    @Override
    public int getTrebleLevel(float level) {
        return effects.get("TrebleLevel", 0);
    }

    @Override
    public int getReverbLevel(float level) {
        return effects.get("ReverbLevel", 0);
    }

    @Override
    public int getEqualizerValue(int eq, int arg1, int arg2, float level) {
        return effects.get("EqualizerValue", 0);
    }

    @Override
    public int getSoundEffectIndex(int eq) {
        return effects.get("SoundEffectIndex", 0);
    }

    @Override
    public boolean isEqualizerEnabled() {
        return effects.get("EqualizerEnabled", false);
    }

    @Override
    public void setLoopEnabled(boolean enabled) {
        effects.put("LoopEnabled", enabled);
    }

    @Override
    public int getFileIndex(String path) {
        synchronized (this) {
            for (int i = 0; i < queue.size(); i++) {
                // The first queue position whose data source equals path; a null path or no match
                // gives -1.
                if (path != null && path.equals(queue.get(i).getDataSource())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void setSkipSilence(boolean enabled) {
        effects.put("SkipSilence", enabled);
    }

    @Override
    public int getPlaylistPosition(int id) {
        return misc.get("PlaylistPosition", 0);
    }

    @Override
    public int getTrackState(int id) {
        return misc.get("TrackState", 0);
    }

    @Override
    public int getSongLyricState(String hash) {
        return misc.get("SongLyricState", 0);
    }

    @Override
    public void setNormalizeEnabled(boolean enabled) {
        effects.put("NormalizeEnabled", enabled);
    }

    @Override
    public void setBass(float f) {
        effects.put("Bass", f);
    }

    @Override
    public void setTreble(float f) {
        effects.put("Treble", f);
    }

    @Override
    public void setReverb(float f) {
        effects.put("Reverb", f);
    }

    @Override
    public void setPreamp(float f) {
        effects.put("Preamp", f);
    }

    @Override
    public void setSurround(float f) {
        effects.put("Surround", f);
    }

    @Override
    public boolean isHeadsetConnected() {
        // Asks the system AudioManager; only wired headsets count.
        android.media.AudioManager audio = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.isWiredHeadsetOn();
    }

    @Override
    public void setNoiseReduction(boolean enabled) {
        effects.put("NoiseReduction", enabled);
    }

    @Override
    public void updateSongState(boolean showHighlight, int txtsize, int height, String[] lines, long[] times, boolean[] completes, String[] timeStrings) {
        windows.put("updateSongState", new Object[]{showHighlight, txtsize, height, lines, times, completes, timeStrings});
    }

    @Override
    public String[] getPlaylistNames() {
        return misc.get("PlaylistNames", new String[0]);
    }

    @Override
    public void clearCache() {
        misc.put("clearCache", true);
    }

    @Override
    public void initParty() {
        party.put("Party", true);
    }

    @Override
    public void requestNotice(int channel) {
        misc.put("requestNotice", channel);
    }

    @Override
    public void addPartyStateListener(PartyStateListener listener) {
        party.put("PartyStateListener", listener);
    }

    @Override
    public void releaseParty() {
        // Clears every party key, the listener included.
        party.clear();
    }

    @Override
    public boolean isPartyActive() {
        // Party is set by initParty and cleared by pauseParty and releaseParty.
        return party.is("Party");
    }

    @Override
    public void createPartyRoom(long a, String b, String c, long d) {
        // Creating and joining both store the room arguments and mark the connection; only
        // creating marks this side as host.
        party.put("Room", new Object[]{a, b, c, d});
        party.put("Host", true);
        party.put("Connected", true);
    }

    @Override
    public void deletePartyRoom() {
        quitPartyRoom();
    }

    @Override
    public void joinPartyRoom(long a, String b, String c, long d) {
        party.put("Room", new Object[]{a, b, c, d});
        party.put("Host", false);
        party.put("Connected", true);
    }

    @Override
    public void quitPartyRoom() {
        // Forgets the room and both flags; the Party flag stays as it was.
        party.put("Room", null);
        party.put("Host", false);
        party.put("Connected", false);
    }

    @Override
    public void seekPartyTo(long pos) {
        party.put("seekPartyTo", pos);
    }

    @Override
    public void setPartyRoom(long a, String b, String c) {
        party.put("setPartyRoom", new Object[]{a, b, c});
    }

    @Override
    public void playParty() {
        party.put("playParty", true);
    }

    @Override
    public void pauseParty() {
        party.put("Party", false);
    }

    @Override
    public void setPartyClientSite(int a, long b, int c) {
        party.put("setPartyClientSite", new Object[]{a, b, c});
    }

    @Override
    public long[] getPartyClientIds(int a, int b) {
        // Client info is kept per slot a under "client" + a, so the result holds one id at most.
        PartyProtocol.ClientInfo info = party.get("client" + a, null);
        return info == null ? new long[0] : new long[]{info.clientId};
    }

    @Override
    public byte[] getPartyClientData(int a, int c) {
        PartyProtocol.ClientInfo info = party.get("client" + a, null);
        // PartyProtocol.encode turns the kept info into bytes; an empty slot gives null.
        return info == null ? null : PartyProtocol.encode(info);
    }

    @Override
    public void setPartyClientAlias(int a, long b, String c) {
        // Each slot keeps one client, so setting it again replaces the earlier one.
        party.put("client" + a, new PartyProtocol.ClientInfo(b, c));
    }

    @Override
    public void setPartyMode(int a) {
        party.put("PartyMode", a);
    }

    @Override
    public long[] getPartyRoomIds() {
        return party.get("PartyRoomIds", new long[0]);
    }

    @Override
    public String[] getRoomMembers(long a) {
        return party.get("RoomMembers", new String[0]);
    }

    @Override
    public String[] getRoomInfo(long a) {
        return party.get("RoomInfo", new String[0]);
    }

    @Override
    public long getRoomOwner(long a) {
        return party.get("RoomOwner", 0L);
    }

    @Override
    public boolean isPartyHost() {
        return party.is("Host");
    }

    @Override
    public boolean isPartyConnected() {
        return party.is("Connected");
    }

    @Override
    public void setMicMuted(boolean muted) {
        party.put("MicMuted", muted);
    }

    @Override
    public void setRoomMode(int mode) {
        party.put("RoomMode", mode);
    }

    @Override
    public void setDownloadOnly(boolean onlyDownload) {
        misc.put("DownloadOnly", onlyDownload);
    }

    @Override
    public void setPlayerListener(PlaybackListener listener) {
        misc.put("PlayerListener", listener);
    }

    @Override
    public boolean isMixing() {
        return effects.get("Mixing", false);
    }

    @Override
    public void setDolbyEnabled(boolean enabled) {
        effects.put("DolbyEnabled", enabled);
    }

    @Override
    public void setSoundBoost(boolean enabled) {
        effects.put("SoundBoost", enabled);
    }

    @Override
    public void setSoundBoostMode(int mode) {
        effects.put("SoundBoostMode", mode);
    }

    @Override
    public int getBufferSize() {
        return misc.get("BufferSize", 0);
    }

    @Override
    public boolean toggleKaraoke(boolean enabled) {
        // Returns the requested state back.
        effects.put("Karaoke", enabled);
        return enabled;
    }

    @Override
    public void setEffectGains3(float reverb, float lowCut, float highCut) {
        effects.put("setEffectGains3", new Object[]{reverb, lowCut, highCut});
    }

    @Override
    public void setEffectGains2(float reverb, float roomSize) {
        effects.put("setEffectGains2", new Object[]{reverb, roomSize});
    }

    @Override
    public void applyAudioPolicy(long netType, long playTime, String encodes, String effect, AudioPolicyCallback callback) {
        effects.put("applyAudioPolicy", new Object[]{netType, playTime, encodes, effect, callback});
    }

    @Override
    public PolicyEntity getAudioPolicy(long netType, long playTime, String encodes, String effect) {
        return effects.get("AudioPolicy", null);
    }

    @Override
    public void setEffectEnabled(boolean enable) {
        effects.put("EffectEnabled", enable);
    }

    @Override
    public void setSpeakerPosition(float azmith, float elevate, float distance, int slot) {
        effects.put("setSpeakerPosition", new Object[]{azmith, elevate, distance, slot});
    }

    @Override
    public void setEqBands(int[] params) {
        effects.put("EqBands", params);
    }

    @Override
    public void setSpeakerLocations(float[] locations) {
        effects.put("SpeakerLocations", locations);
    }

    /** Keeps the objects (four floats each, the first its id); returns their ids. */
    @Override
    public int[] updateSpeakerObjects(float[] objects) {
        effects.put("SpeakerObjects", objects);
        // objects.length / 4 drops a trailing partial group. Ten floats give 2 ids, taken from
        // positions 0 and 4 and truncated to int.
        int[] ids = new int[objects.length / 4];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = (int) objects[i * 4];
        }
        return ids;
    }

    /** The kept objects as elements at full level (eight bytes each: id, level). */
    @Override
    public byte[] getSpeakElements() {
        // Rereads the kept floats through updateSpeakerObjects, which stores them again unchanged.
        int[] ids = updateSpeakerObjects(effects.get("SpeakerObjects", new float[0]));
        // ByteBuffer writes big-endian by default: each id as 4 bytes, then 1.0f as 4 bytes, so 2
        // objects give 16 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(ids.length * 8);
        for (int id : ids) {
            buffer.putInt(id).putFloat(1f);
        }
        return buffer.array();
    }

    @Override
    public void setVolumeBoost(int boost) {
        effects.put("VolumeBoost", boost);
    }

    @Override
    public void setDLNAVolume(int volume) {
        dlna.put("DLNAVolume", volume);
    }

    @Override
    public int getDLNAVolume() {
        return dlna.get("DLNAVolume", 0);
    }

    @Override
    public void setDLNAVolumeBalance(int balance) {
        dlna.put("DLNAVolumeBalance", balance);
    }

    @Override
    public String getDLNAPlayerName() {
        return dlna.get("DLNAPlayerName", "");
    }

    @Override
    public String getDLNAPlayerUUid() {
        return dlna.get("DLNAPlayerUUid", "");
    }

    @Override
    public String configKugouDevice(String pin, String web, String activity) {
        dlna.put("KugouDevice", new Object[]{pin, web, activity});
        // Keeps the three arguments and always returns an empty string.
        return "";
    }

    @Override
    public boolean isUserDecodePlayer() {
        return dlna.get("UserDecodePlayer", false);
    }

    @Override
    public void updateHashValueInPlayQueue(long songId, String fileHash, String hash320) {
        misc.put("updateHashValueInPlayQueue", new Object[]{songId, fileHash, hash320});
    }

    @Override
    public void updateKGFileInQueue(KGFile file, boolean autoplay) {
        misc.put("updateKGFileInQueue", new Object[]{file, autoplay});
    }

    @Override
    public void updateMvHashInPlayQueue(String fileHash, String alsoSame320FileHash) {
        misc.put("updateMvHashInPlayQueue", new Object[]{fileHash, alsoSame320FileHash});
    }

    @Override
    public void updateCurAlbumId(String albumId, String aulbumImg, int art) {
        misc.put("updateCurAlbumId", new Object[]{albumId, aulbumImg, art});
    }

    @Override
    public void updateInnerKGFile(KGFile file) {
        misc.put("updateInnerKGFile", file);
    }

    @Override
    public boolean isMVProxyValid() {
        return dlna.get("MVProxyValid", false);
    }

    @Override
    public void startRunnerRadioService(boolean isNewRunService, int stepCount) {
        // Starting the radio service records the step count; the other start form leaves any
        // earlier count.
        runner.put("RunnerRadioService", true);
        runner.put("StepCount", stepCount);
    }

    @Override
    public void startRunnerRadioService() {
        runner.put("RunnerRadioService", true);
    }

    @Override
    public void pauseRunnerRadioService(boolean paused) {
        // Run is the inverse of paused, and isRunnerRunning reads it.
        runner.put("Run", !paused);
    }

    @Override
    public void stopRunnerRadioService() {
        runner.put("RunnerRadioService", false);
    }

    @Override
    public void startRun() {
        runner.put("Run", true);
    }

    @Override
    public void setPauseRun(boolean paused) {
        runner.put("Run", !paused);
    }

    @Override
    public void stopRun() {
        runner.put("Run", false);
    }

    @Override
    public boolean isRunnerRunning() {
        return runner.is("Run");
    }

    @Override
    public boolean isRuningMode() {
        // Running mode follows the radio service flag, not Run.
        return runner.is("RunnerRadioService");
    }

    @Override
    public void setRunnerManualBpm(boolean manual) {
        runner.put("RunnerManualBpm", manual);
    }

    @Override
    public int[] getRunnerDebugArgs() {
        return runner.get("RunnerDebugArgs", new int[0]);
    }

    @Override
    public int runnerGetCurrentBPM() {
        return misc.get("runnerGetCurrentBPM", 0);
    }

    @Override
    public int getAllAverageBpm() {
        return runner.get("AllAverageBpm", 0);
    }

    @Override
    public int getAverageBpm(int time) {
        return runner.get("AverageBpm", 0);
    }

    @Override
    public long runnerGetUsedTime() {
        return misc.get("runnerGetUsedTime", 0L);
    }

    @Override
    public void playRunningRadioVoice(String[] list) {
        runner.put("playRunningRadioVoice", list);
    }

    @Override
    public void addTaskItem(TaskItemEntity item) {
        // The kept list is copied before the add, so a list already handed out does not change.
        List<TaskItemEntity> items = new ArrayList<>(windows.get("TaskItems", new ArrayList<TaskItemEntity>()));
        items.add(item);
        windows.put("TaskItems", items);
    }

    @Override
    public void removeTaskItem(TaskItemEntity item) {
        List<TaskItemEntity> items = new ArrayList<>(windows.get("TaskItems", new ArrayList<TaskItemEntity>()));
        items.remove(item);
        windows.put("TaskItems", items);
    }

    @Override
    public void showKuqunMiniView() {
        kuqun.put("KuqunMiniView", true);
    }

    @Override
    public void hideKuqunMiniView() {
        kuqun.put("KuqunMiniView", false);
    }

    @Override
    public void showKuqunLyricView() {
        kuqun.put("KuqunLyricView", true);
    }

    @Override
    public void showDeskLyric() {
        windows.put("DeskLyric", true);
    }

    @Override
    public void hideDeskLyric() {
        windows.put("DeskLyric", false);
    }

    @Override
    public void showMusicIdentifyView() {
        windows.put("MusicIdentifyView", true);
    }

    @Override
    public void hideMusicIdentifyView() {
        windows.put("MusicIdentifyView", false);
    }

    @Override
    public void setDeskLyricEnabled(boolean enabled) {
        windows.put("DeskLyricEnabled", enabled);
    }

    @Override
    public void updateRemoteClient(int arg1) {
        windows.put("updateRemoteClient", arg1);
    }

    @Override
    public void setKuqunPlaying(boolean isPlaying) {
        kuqun.put("KuqunPlaying", isPlaying);
    }

    @Override
    public boolean isKuqunPlayingState() {
        // Both Kuqun playing queries read the same flag that setKuqunPlaying, playKuqun and the
        // stop calls write.
        return kuqun.is("KuqunPlaying");
    }

    @Override
    public boolean isKuqunPlaying() {
        return kuqun.is("KuqunPlaying");
    }

    @Override
    public boolean isAudioFocusHeld() {
        return misc.get("AudioFocusHeld", false);
    }

    @Override
    public String getKuqunShareText() {
        return kuqun.get("KuqunShareText", "");
    }

    @Override
    public void setKuqunShuffle(boolean isShuffle) {
        kuqun.put("KuqunShuffle", isShuffle);
    }

    @Override
    public void refreshKuqunState() {
        kuqun.put("refreshKuqunState", true);
    }

    @Override
    public boolean isKuqunLiveRunning() {
        return kuqun.get("KuqunLiveRunning", false);
    }

    @Override
    public int getPlayContentMode() {
        return misc.get("PlayContentMode", 0);
    }

    @Override
    public void addKGSecondPlayerListener(PlayerStateListener keyListener) {
        secondPlayer.put("KGSecondPlayerListener", keyListener);
    }

    @Override
    public void removeKGSecondPlayerListener(PlayerStateListener keyListener) {
        // Removes only when the given listener is the one kept. There is a single listener slot,
        // so adding one replaces the previous listener.
        if (secondPlayer.get("KGSecondPlayerListener", null) == keyListener) {
            secondPlayer.put("KGSecondPlayerListener", null);
        }
    }

    @Override
    public int getKuqunLiveCount() {
        return kuqun.get("KuqunLiveCount", 0);
    }

    @Override
    public void setKGSecondPlayerListener(PlayerStateListener listener) {
        secondPlayer.put("KGSecondPlayerListener", listener);
    }

    @Override
    public void setKGSecondPlayerDataSourceWithFile(KGFile kgFile) {
        // Opened without playing; startKGSecondPlayer starts it.
        secondPlayer.put("DataSource", kgFile.getFilePath());
        secondAudio.open(kgFile.getFilePath(), false);
    }

    @Override
    public void setKGSecondPlayerDataSourceWithMusic(KGMusic kgMusic) {
        secondPlayer.put("DataSource", kgMusic.getFilePath());
        secondAudio.open(kgMusic.getFilePath(), false);
    }

    @Override
    public void setKGSecondPlayerIndex(int playIndex) {
        secondPlayer.put("KGSecondPlayerIndex", playIndex);
    }

    @Override
    public void setKGSecondPlayerDataSourceWithPath(String filePath) {
        secondPlayer.put("DataSource", filePath);
        secondAudio.open(filePath, false);
    }

    @Override
    public boolean isKGSecondPlayerSourceAMR() {
        return secondPlayer.get("KGSecondPlayerSourceAMR", false);
    }

    @Override
    public void startKGSecondPlayer() {
        // Playing is set only when a data source was given.
        secondPlayer.put("Playing", secondPlayer.get("DataSource", null) != null);
        secondAudio.play();
        PlayerStateListener listener = secondPlayer.get("KGSecondPlayerListener", null);
        // onPlay is sent here only when the player is already prepared; otherwise the onPrepared
        // handler sends it if the player reports playing.
        if (secondAudio.isPrepared() && listener != null) {
            listener.onPlay();
        }
    }

    @Override
    public void pauseKGSecondPlayer() {
        secondPlayer.put("Playing", false);
        // Whether the player was playing is read before the pause, so onPause goes only to a
        // player that really was playing.
        boolean wasPlaying = secondAudio.isPlaying();
        secondAudio.pause();
        PlayerStateListener listener = secondPlayer.get("KGSecondPlayerListener", null);
        if (wasPlaying && listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void stopKGSecondPlayer() {
        // Clearing also forgets the listener and the data source.
        secondPlayer.clear();
        secondAudio.stop();
    }

    @Override
    public int getKGSecondPlayerCurrentPosition() {
        return secondPlayer.get("KGSecondPlayerCurrentPosition", 0);
    }

    @Override
    public int getKGSecondPlayerDuration() {
        return secondPlayer.get("KGSecondPlayerDuration", 0);
    }

    @Override
    public int getKGSecondPlayerBufferPercent() {
        return secondPlayer.get("KGSecondPlayerBufferPercent", 0);
    }

    @Override
    public int getKGSecondPlayerPlayStatus() {
        // 1 while Playing is set, 0 otherwise.
        return secondPlayer.is("Playing") ? 1 : 0;
    }

    @Override
    public boolean isKGSecondPlayerSetDataSourceSuccess() {
        // True as soon as a data source was given, whether or not it opened.
        return secondPlayer.get("DataSource", null) != null;
    }

    @Override
    public boolean isKGSecondPlayerPrepared() {
        return secondPlayer.get("KGSecondPlayerPrepared", false);
    }

    @Override
    public void setKGSecondPlayerVolume(float gain) {
        secondPlayer.put("KGSecondPlayerVolume", gain);
    }

    @Override
    public void setKGSecondPlayerSeek(int seekPosition, int type) {
        secondPlayer.put("setKGSecondPlayerSeek", new Object[]{seekPosition, type});
    }

    @Override
    public int getCurrentKuqunId() {
        return kuqun.get("CurrentKuqunId", 0);
    }

    @Override
    public void stopKuqunPlayback() {
        // Only the flag changes; no player is stopped.
        kuqun.put("KuqunPlaying", false);
    }

    @Override
    public void playKuqun(int playPostion, KuqunPlayCallback callback, String params) {
        kuqun.put("KuqunPlayParams", params);
        kuqun.put("KuqunPlaying", true);
    }

    @Override
    public void changeKuqunQuality(KuqunQuality quality) {
        kuqun.put("changeKuqunQuality", quality);
    }

    @Override
    public void pauseKuqun() {
        kuqun.put("KuqunPlaying", false);
    }

    @Override
    public void setKuqunPlayList(KGMusicWrapper[] wrappers) {
        // Keeps a copy, so later changes to the caller's array do not reach the kept list.
        kuqun.put("KuqunPlayList", wrappers.clone());
    }

    @Override
    public void setKuqunPlayParams(String id1, String id2) {
        kuqun.put("setKuqunPlayParams", new Object[]{id1, id2});
    }

    @Override
    public void addKuqunMusic(KGMusicWrapper wrapper) {
        // Builds a new array one longer than the kept one, so arrays already handed out do not
        // change.
        List<KGMusicWrapper> list = new ArrayList<>(Arrays.asList(kuqun.get("KuqunPlayList", new KGMusicWrapper[0])));
        list.add(wrapper);
        kuqun.put("KuqunPlayList", list.toArray(new KGMusicWrapper[0]));
    }

    @Override
    public void clearKuqunQueue() {
        kuqun.put("KuqunPlayList", null);
    }

    @Override
    public void seekKGSecondPlayer(long playPosition) {
        secondPlayer.put("seekKGSecondPlayer", playPosition);
    }

    @Override
    public void setMusicFeesCallback(FeesManagerCallback callback) {
        misc.put("MusicFeesCallback", callback);
    }

    @Override
    public void setTaskSysCallback(TaskSysCallback callback) {
        misc.put("TaskSysCallback", callback);
    }

    @Override
    public void releaseKuqunPlayer() {
        kuqun.put("KuqunPlaying", false);
    }

    @Override
    public void setKuqunStatus(int status) {
        kuqun.put("KuqunStatus", status);
    }

    @Override
    public String getKuqunUrl() {
        return kuqun.get("KuqunUrl", "");
    }

    @Override
    public String getKuqunName() {
        return kuqun.get("KuqunName", "");
    }

    @Override
    public KGMusicFavWrapper getKuqunCurrentFavWrapper() {
        return kuqun.get("KuqunCurrentFavWrapper", null);
    }

    @Override
    public KGMusicFavWrapper getKuqunFavWrapper(String appId) {
        return kuqun.get("KuqunFavWrapper", null);
    }

    @Override
    public int getKuqunMemberRole() {
        return kuqun.get("KuqunMemberRole", 0);
    }

    @Override
    public boolean isMemberDj() {
        return kuqun.get("MemberDj", false);
    }

    @Override
    public KGMusicWrapper[] getKuqunPlayHistory() {
        return kuqun.get("KuqunPlayList", new KGMusicWrapper[0]);
    }

    @Override
    public void releaseKuqun() {
        kuqun.clear();
    }

    @Override
    public void releaseKuqunLive() {
        kuqun.put("releaseKuqunLive", true);
    }

    @Override
    public boolean isKuqunDJMode(int id) {
        return kuqun.get("KuqunDJMode", false);
    }

    @Override
    public boolean isCurrentUseAudioPlayer() {
        // Any player type other than DLNA counts as the audio player.
        return !isUsingDLNAPlayer();
    }

    @Override
    public void setIsKuqunMode(boolean value) {
        kuqun.put("IsKuqunMode", value);
    }

    @Override
    public boolean isKuqunMode() {
        return kuqun.is("IsKuqunMode");
    }

    @Override
    public void stopRunningRadioVoice() {
        runner.put("RunningRadioVoice", false);
    }

    @Override
    public int getRunningPlayedSongCount() {
        return runner.get("RunningPlayedSongCount", 0);
    }

    @Override
    public void resetRunningPlayedSongCount() {
        runner.put("resetRunningPlayedSongCount", true);
    }

    @Override
    public double getRunningDistance() {
        return runner.get("RunningDistance", 0d);
    }

    @Override
    public void setRunnerDebugArgs(int[] args) {
        runner.put("RunnerDebugArgs", args);
    }

    @Override
    public boolean isSecondPlayerPlay() {
        return secondPlayer.is("Playing");
    }

    @Override
    public boolean isSecondPlayerPlaying() {
        return secondPlayer.is("Playing");
    }

    @Override
    public boolean isKuqunPlayingLiveShow() {
        return kuqun.get("KuqunPlayingLiveShow", false);
    }

    @Override
    public void startTryListenKGMusic(KGMusic musicInfo, KuqunPlayCallback iSingStateCallback) {
        startTryListen(new KGMusicWrapper(musicInfo, null), iSingStateCallback);
    }

    @Override
    public void startTryListenKGFile(KGFile file, KuqunPlayCallback iSingStateCallback) {
        startTryListen(new KGMusicWrapper(file, null), iSingStateCallback);
    }

    @Override
    public void controlTryListen(int action, boolean flag) {
        // 1 start, 2 pause (flag: paused), 3 stop (flag: stopped)
        if (action == 1) {
            // Start sets Mode only when a trial wrapper is kept.
            tryListen.put("Mode", tryListen.get("Wrapper", null) != null);
        } else if (action == 2) {
            tryListen.put("Paused", flag);
        } else if (action == 3 && flag) {
            // Stop with flag false keeps the trial state.
            tryListen.clear();
        }
    }

    @Override
    public KGMusicWrapper getCurrentTryListenWrapper() {
        return tryListen.get("Wrapper", null);
    }

    @Override
    public boolean isTryListenMode() {
        // Mode is set by a trial start and cleared, with everything else, by a stop with flag
        // true.
        return tryListen.is("Mode");
    }

    @Override
    public boolean getKuqunLiveStatus() {
        return kuqun.get("KuqunLiveStatus", false);
    }

    @Override
    public boolean getKuqunRestartLiveShow() {
        return kuqun.get("KuqunRestartLiveShow", false);
    }

    @Override
    public boolean getKuqunDjLiveStatus() {
        return kuqun.get("KuqunDjLiveStatus", false);
    }

    @Override
    public boolean getKuqunMemberLiveStatus() {
        return kuqun.get("KuqunMemberLiveStatus", false);
    }

    @Override
    public boolean getKuqunMemberNewLiveStatus() {
        return kuqun.get("KuqunMemberNewLiveStatus", false);
    }

    @Override
    public void stopLiveRecordForKuqun(boolean isStop, int liveState) {
        kuqun.put("stopLiveRecordForKuqun", new Object[]{isStop, liveState});
    }

    @Override
    public void startLivePlayForKuqun(int liveState, int position) {
        kuqun.put("startLivePlayForKuqun", new Object[]{liveState, position});
    }

    @Override
    public void pauseLivePlayForKuqun() {
        kuqun.put("LivePlayForKuqun", false);
    }

    @Override
    public void resumeLivePlayForKuqun() {
        kuqun.put("resumeLivePlayForKuqun", true);
    }

    @Override
    public void updateQueueItem(int queueID, int position, String hash) {
        misc.put("updateQueueItem", new Object[]{queueID, position, hash});
    }

    @Override
    public long getTrackPosition(String fo, boolean isHQ) {
        return misc.get("TrackPosition", 0L);
    }

    @Override
    public void setPlaylistItem(String path, int index) {
        misc.put("setPlaylistItem", new Object[]{path, index});
    }
}
