/*
 * Wraps a MediaPlayer behind volatile state flags that callers read from any thread. The
 * MediaPlayer itself is only created, driven and released inside commands run on the main looper.
 * open, stop and the setters update the flags at once and queue the player work, so a getter
 * reflects a command before it has run. Player callbacks compare their MediaPlayer against the
 * current one, so events from a replaced or released player are dropped.
 */
package com.zaltatro.framework.service;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.utils.LogUtils;

/**
 * One {@link MediaPlayer} of the playback service (the queue's, the audio ads', the ringtone
 * preview's, the voice clips'), with the state the service reads from it. Commands run on the
 * main thread, where the player's callbacks come; a command from another thread is posted there.
 * Sources are local paths or URLs.
 */
public class AudioPlayer {

    /** Told on the main thread. */
    public interface Listener {
        void onPrepared(AudioPlayer player);

        void onCompletion(AudioPlayer player);

        void onError(AudioPlayer player, int what, int extra);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private MediaPlayer player;
    private volatile String source;
    private volatile boolean preparing;
    private volatile boolean prepared;
    private volatile boolean playWhenReady;
    private volatile boolean playing;
    /**
     * -1 until the prepared callback stores the real length; open resets it.
     */
    private volatile int duration = -1;
    private volatile int pausedPosition;
    /**
     * Volume and speed carry across open, so each new source gets them when it is prepared.
     */
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private float speed = 1f;

    public AudioPlayer(Listener listener) {
        this.listener = listener;
    }

    private void run(Runnable command) {
        // On the main thread the command runs at once; from any other thread it is queued and runs
        // after earlier posted commands.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }

    /** Opens source (null closes the player), and plays it once prepared when play is set. */
    public void open(final String source, final boolean play) {
        this.source = source;
        preparing = source != null;
        prepared = false;
        playing = false;
        playWhenReady = play;
        duration = -1;
        pausedPosition = 0;
        run(() -> {
            releasePlayer();
            // The source may have changed by the time this runs. For example, open(a) then open(b)
            // from a background thread queue two commands; the first sees b and returns, leaving
            // only b's player. stop, which sets source to null, cancels a queued open the same
            // way. The old player is released in every case.
            if (source == null || !source.equals(AudioPlayer.this.source)) {
                return;
            }
            final MediaPlayer mp = new MediaPlayer();
            player = mp;
            mp.setOnPreparedListener(p -> {
                // Callbacks from a player that has since been replaced are ignored.
                if (p != player) {
                    return;
                }
                preparing = false;
                prepared = true;
                duration = p.getDuration();
                applyVolume();
                // Speed 1 needs no call. A changed speed is applied here because applySpeed skips
                // players that are not yet prepared.
                if (speed != 1f) {
                    applySpeed();
                }
                if (playWhenReady) {
                    p.start();
                    playing = true;
                }
                listener.onPrepared(AudioPlayer.this);
            });
            mp.setOnCompletionListener(p -> {
                if (p != player) {
                    return;
                }
                playing = false;
                pausedPosition = duration;
                listener.onCompletion(AudioPlayer.this);
            });
            mp.setOnErrorListener((p, what, extra) -> {
                if (p == player) {
                    fail(what, extra);
                }
                // Returning true tells MediaPlayer the error was handled, so onCompletion is not
                // called after it.
                return true;
            });
            try {
                mp.setDataSource(source);
                mp.prepareAsync();
            } catch (Exception e) {
                LogUtils.info("AudioPlayer", "cannot open " + source + ": " + e);
                // A bad path or URL is reported through onError like a playback error, with extra
                // 0.
                fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        });
    }

    private void fail(int what, int extra) {
        preparing = false;
        prepared = false;
        playing = false;
        releasePlayer();
        listener.onError(this, what, extra);
    }

    public void play() {
        // Set even before prepare, so the prepared callback starts playback.
        playWhenReady = true;
        run(() -> {
            if (prepared && player != null && !player.isPlaying()) {
                // After completion, pausedPosition equals duration (for example, both 180000), so
                // playback restarts from 0 instead of ending at once.
                if (pausedPosition >= duration && duration > 0) {
                    player.seekTo(0);
                }
                player.start();
                playing = true;
            }
        });
    }

    public void pause() {
        playWhenReady = false;
        run(() -> {
            if (prepared && player != null && player.isPlaying()) {
                player.pause();
                pausedPosition = player.getCurrentPosition();
            }
            playing = false;
        });
    }

    /** Closes the source; the player forgets it. */
    public void stop() {
        // Clearing source makes any queued open command return without creating a player.
        source = null;
        preparing = false;
        prepared = false;
        playing = false;
        playWhenReady = false;
        run(this::releasePlayer);
    }

    public boolean seekTo(final int position) {
        // A seek is refused before prepare, below 0, or past a known duration: with a duration of
        // 60000, 60000 is accepted and 60001 is not.
        if (!prepared || position < 0 || (duration > 0 && position > duration)) {
            return false;
        }
        // Stored at once, so a paused getPosition shows the new position before the seek runs.
        pausedPosition = position;
        run(() -> {
            if (player != null) {
                player.seekTo(position);
            }
        });
        return true;
    }

    public String getSource() {
        return source;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Milliseconds; -1 before the source is prepared. */
    public int getDuration() {
        return duration;
    }

    /** Milliseconds; -1 before the source is prepared. */
    public int getPosition() {
        // Copied to a local because the main thread may null the field between the check and the
        // call.
        MediaPlayer mp = player;
        if (!prepared || mp == null) {
            return -1;
        }
        // While playing, the live position is read; otherwise it is the last pause, seek or
        // completion position.
        return playing ? mp.getCurrentPosition() : pausedPosition;
    }

    /** 0 to 1 on each side. */
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        run(this::applyVolume);
    }

    public float getVolume() {
        // Returns the louder side; for example, 0.3 and 0.8 give 0.8.
        return Math.max(leftVolume, rightVolume);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        run(this::applySpeed);
    }

    public float getSpeed() {
        return speed;
    }

    private void applyVolume() {
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    private void applySpeed() {
        if (player != null && prepared) {
            try {
                boolean wasPlaying = player.isPlaying();
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
                // Setting playback params with a non-zero speed starts a MediaPlayer, so a player
                // that was not playing is paused again.
                if (!wasPlaying) {
                    player.pause();
                }
            } catch (RuntimeException e) {
                // A rejected speed is only logged; getSpeed still returns the stored value.
                LogUtils.info("AudioPlayer", "speed " + speed + " not taken: " + e);
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            // Nulling the field is what makes late callbacks from the released player fail the
            // player comparison.
            player = null;
        }
    }
}
