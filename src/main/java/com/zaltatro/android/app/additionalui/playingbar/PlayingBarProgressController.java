/*
 * Drives the mini playing bar's progress from the playback service. updateProgress reads the
 * current or pending position and the duration, and scales them to 0–1000. It pushes that value to
 * the panel's mini progress, the progress dispatcher and, during personal FM playback, the middle
 * page. It then returns how long to wait before the next call. syncSeekBar applies the same
 * scaling to the panel's seek views, and music fee events go to the listener when one is set.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.widget.SeekBar;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.personalfm.middlepage.MiddlePageManager;
import com.zaltatro.android.app.player.view.PlayerTipView;
import com.zaltatro.android.mymusic.MyMusicUtil;
import com.zaltatro.common.playback.progress.PlayProgressDispatcher;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.framework.musicfees.MusicFeesEvent;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

class PlayingBarProgressController {
    private PlayingBarPanel panel;
    /**
     * Last positive duration from the service, kept when the service reports zero or less so
     * progress can still be scaled.
     */
    private long lastDuration;
    /**
     * When zero or more, used in place of the live service position; a negative value means read
     * the live position.
     */
    private long pendingPosition;
    private PlayerTipView playerView;
    private ProgressListener listener;

    private abstract static class ProgressListener implements SeekBar.OnSeekBarChangeListener {
        abstract void onEventMainThread(MusicFeesEvent event);
    }

    public void refreshView() {
        if (this.playerView != null) {
            this.playerView.refresh();
        }
    }

    public void pauseWhenPlaying() {
        if (this.playerView != null && this.playerView.isShowing()) {
            this.playerView.dismiss();
        }
    }

    /**
     * Returns the delay in milliseconds until the next whole second of playback: position 12,340
     * gives 1000 - 340 = 660. While the service is not initialized it returns 500.
     */
    long updateProgress() {
        long j = 1000;
        if (PlaybackServiceUtil.isInitialized()) {
            long currentPosition;
            if (this.pendingPosition < 0) {
                currentPosition = PlaybackServiceUtil.getCurrentPosition();
            } else {
                currentPosition = this.pendingPosition;
            }
            j -= currentPosition % 1000;
            long duration = PlaybackServiceUtil.getDuration();
            if (duration > 0 && this.lastDuration != duration) {
                this.lastDuration = duration;
            }
            // A negative position or no known duration resets both the primary and the secondary
            // progress to zero.
            if (currentPosition < 0 || this.lastDuration <= 0) {
                this.panel.miniProgress.setProgress(0, 0);
            } else if (!DateUtils2.formatSeconds(KGApplication.getContext(), Math.round(((double) currentPosition) / 1000.0d)).equals(DateUtils2.formatSeconds(KGApplication.getContext(), this.lastDuration / 1000))) {
                // only refresh when the formatted position differs from the formatted duration
                int i = (int) ((1000 * currentPosition) / this.lastDuration);
                // i is the position scaled to 0–1000, e.g. 30,000 ms of 240,000 ms gives 125.
                if (MyMusicUtil.isPersonalFmPlaying()) {
                    MiddlePageManager.getInstance().getProgressView().setProgress(i);
                }
                PlayProgressDispatcher.getInstance().onProgress(i, currentPosition, this.lastDuration);
                // Network playback shows the buffered share as secondary progress on the same
                // 0–1000 scale. A zero duration from the service throws ArithmeticException, which
                // falls back to no buffered progress.
                if (PlaybackServiceUtil.isNetPlayReady()) {
                    try {
                        this.panel.miniProgress.setProgress(i, (int) ((PlaybackServiceUtil.getBufferedDuration() * 1000L) / PlaybackServiceUtil.getDuration()));
                    } catch (ArithmeticException arithmeticException) {
                        this.panel.miniProgress.setProgress(i, 0);
                    }
                } else {
                    // Non-network playback counts as fully buffered.
                    this.panel.miniProgress.setProgress(i, 1000);
                }
            }
        } else {
            j = 500;
        }
        return j;
    }

    public void onEventMainThread(MusicFeesEvent event) {
        if (this.listener != null) {
            this.listener.onEventMainThread(event);
        }
    }

    /**
     * Acts only once the service is initialized and its data source is prepared; otherwise the
     * views keep their values.
     */
    void syncSeekBar() {
        if (PlaybackServiceUtil.isInitialized() && PlaybackServiceUtil.isDataSourcePrepared()) {
            int i;
            long currentPosition = PlaybackServiceUtil.getCurrentPosition();
            long duration = PlaybackServiceUtil.getDuration();
            if (duration > 0) {
                i = (int) ((1000 * currentPosition) / duration);
                this.panel.setProgress(i);
                this.panel.getProgressView().setProgress(i);
                this.panel.setFloatProgress((float) i);
                if (MyMusicUtil.isPersonalFmPlaying()) {
                    MiddlePageManager.getInstance().getProgressView().setProgress(i);
                }
            } else {
                // With no duration the panel views reset to zero, but the personal FM middle page
                // keeps its last value.
                this.panel.setProgress(0);
                this.panel.getProgressView().setFloatProgress(0.0f);
                this.panel.setFloatProgress(0.0f);
            }
        }
    }
}
