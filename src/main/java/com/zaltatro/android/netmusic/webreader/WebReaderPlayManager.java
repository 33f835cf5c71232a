/*
 * Wraps one MediaPlayer that plays one clip file at a time and forwards start, pause, completion
 * and error to a single PlayListener. play() resets the player, sets new listeners, prepares
 * synchronously and starts it. The same player serves every clip until release().
 */
package com.zaltatro.android.netmusic.webreader;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zaltatro.common.utils.LogUtils;

import java.io.IOException;

public class WebReaderPlayManager {
    private MediaPlayer mediaPlayer;
    private PlayListener listener;

    public WebReaderPlayManager() {
        mediaPlayer = new MediaPlayer();
    }

    public void play(VoiceItem item) {
        try {
            // reset() puts the player back to idle from any state, so setDataSource is allowed
            // again after an earlier clip or a stop().
            mediaPlayer.reset();
            mediaPlayer.setDataSource(item.getPath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (LogUtils.enabled) {
                        LogUtils.debug("WebReaderPlayManager", "webReader play end");
                    }
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (LogUtils.enabled) {
                        LogUtils.debug("WebReaderPlayManager", "webReader play error");
                    }
                    if (listener != null) {
                        listener.onError();
                    }
                    // Handled here: returning false would make MediaPlayer also call the completion
                    // listener, and the consumer would be asked twice for the next item.
                    return true;
                }
            });
            // prepare() is synchronous, so play() blocks its caller until the file is ready. A
            // failure in setDataSource or prepare comes out as IOException and is reported through
            // onError.
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (LogUtils.enabled) {
                LogUtils.debug("WebReaderPlayManager", "webReader play start");
            }
            if (listener != null) {
                // onStart is raised on the thread that called play(); completion and error come
                // later from MediaPlayer callbacks.
                listener.onStart();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (LogUtils.enabled) {
                LogUtils.debug("WebReaderPlayManager", "webReader play exception " + e.getMessage());
            }
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    public void resume() {
        // start() only runs when the player is not playing, so a resume while already playing
        // raises no onStart.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public void pause() {
        // A pause only acts while playing, so a pause between clips does nothing and raises no
        // onPause.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    public void stop() {
        // After stop() the player needs reset() before the next clip, which play() does first.
        mediaPlayer.stop();
    }

    public void release() {
        mediaPlayer.stop();
        // After release() this object cannot be used again.
        mediaPlayer.release();
    }

    public interface PlayListener {
        void onStart();

        void onError();

        void onComplete();

        void onPause();
    }

}
