/*
 * Adds the playing bar to the activity's content view and keeps it in step with playback. The
 * constructor fills private fields of PlayingBarView and PlayingBarProgressController by
 * reflection, then starts a loop: updateProgress refreshes the bar and reposts itself on the main
 * looper after the delay the controller returns. refresh also runs on every back-stack change and
 * after each click. The controller receives this panel, and setProgress, setFloatProgress and
 * getProgressView are the package-level entry points to the two progress views.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.FrameworkActivity;
import com.zaltatro.android.app.player.PlayerFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.widget.KGMiniPlayingBarPlayBtnProgressBg;
import com.zaltatro.common.widget.KGSeekBar;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.lang.reflect.Field;

/**
 * The playing bar under the pages of a {@link FrameworkActivity}: inflates the bar, binds the
 * fields of its {@link PlayingBarView} and {@link PlayingBarProgressController}, shows the playing
 * song, plays, pauses and skips, opens the player page, and runs the progress controller at the
 * delays it asks for (the next whole second). The bar is hidden while the queue is empty and on
 * pages that have no playing bar.
 */
public class PlayingBarPanel implements View.OnClickListener {
    KGMiniPlayingBarPlayBtnProgressBg miniProgress;

    private final FrameworkActivity activity;
    private final View root;
    private final KGSeekBar seekBar;
    private final PlayingBarView barView = new PlayingBarView();
    private final PlayingBarProgressController progressController = new PlayingBarProgressController();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept, so every postDelayed reposts the same task object.
     */
    private final Runnable progressTask = this::updateProgress;
    /**
     * The track name last shown, starting at null. The seek bar is resynced only when the playing
     * name differs from it.
     */
    private String shownTrack;

    public PlayingBarPanel(FrameworkActivity activity) {
        this.activity = activity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        root = LayoutInflater.from(activity).inflate(R.layout.playing_bar_layout, content, false);
        // Drawn over the pages that the fragment stack adds to the same container later.
        root.setTranslationZ(8 * activity.getResources().getDisplayMetrics().density);
        content.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        miniProgress = root.findViewById(R.id.playing_bar_progress);
        seekBar = root.findViewById(R.id.playing_bar_seek_bar);

        // Each name must match a field declared on that exact class, because bind uses
        // getDeclaredField. A renamed or inherited field stops the constructor with
        // IllegalStateException.
        bind(barView, "rootView", root);
        bind(barView, "context", activity);
        bind(barView, "resources", activity.getResources());
        bind(barView, "host", activity);
        bind(barView, "touchLayout", root);
        bind(barView, "playBtnProgressBg", miniProgress);
        bind(barView, "seekBar", seekBar);
        bind(barView, "contentLayout", root.findViewById(R.id.playing_bar_content));
        bind(barView, "titleMarquee", root.findViewById(R.id.playing_bar_song_name));
        bind(barView, "artistMarquee", root.findViewById(R.id.playing_bar_singer_name));
        bind(barView, "toggleButton", root.findViewById(R.id.playing_bar_toggle));
        bind(barView, "nextButton", root.findViewById(R.id.playing_bar_next));
        // The panel and pendingPosition are set before the first updateProgress below runs the
        // controller.
        bind(progressController, "panel", this);
        bind(progressController, "pendingPosition", -1L);

        root.setOnClickListener(this);
        barView.getToggleButton().setOnClickListener(this);
        barView.getNextButton().setOnClickListener(this);
        // The bar hides or shows for a new page as soon as the stack changes, instead of waiting
        // for the next tick.
        activity.getSupportFragmentManager().addOnBackStackChangedListener(this::refresh);
        updateProgress();
    }

    /** Sets a field of one of the bar's parts to the view (or value) that belongs in it. */
    private static void bind(Object part, String field, Object value) {
        try {
            Field target = part.getClass().getDeclaredField(field);
            target.setAccessible(true);
            target.set(part, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("playing bar field " + field, e);
        }
    }

    void setProgress(int progress) {
        miniProgress.setProgress(progress);
    }

    KGSeekBar getProgressView() {
        return seekBar;
    }

    void setFloatProgress(float progress) {
        seekBar.setFloatProgress(progress);
    }

    private void updateProgress() {
        // Returning without a repost ends the loop once the activity is destroyed.
        if (activity.isDestroyed()) {
            return;
        }
        refresh();
        // The controller's return value sets the delay of the next run, so each tick also chooses
        // its own timing.
        handler.postDelayed(progressTask, progressController.updateProgress());
    }

    private void refresh() {
        AbsFrameworkFragment page = activity.getCurrentFragment();
        // The bar shows only when the queue is non-empty and the page wants a bar. With no current
        // page, the queue alone decides; a queue of 3 on a page whose hasPlayingBar is false gives
        // GONE.
        boolean show = PlaybackServiceUtil.getQueueSize() > 0 && (page == null || page.hasPlayingBar());
        root.setVisibility(show ? View.VISIBLE : View.GONE);
        // While the bar is hidden, shownTrack keeps the last name it showed. A track change during
        // that time therefore resyncs the seek bar when the bar shows again.
        if (!show) {
            return;
        }
        String track = PlaybackServiceUtil.getTrackName();
        barView.getTitleMarquee().setText(track);
        barView.getArtistMarquee().setText(PlaybackServiceUtil.getArtistName());
        barView.getToggleButton().setTag(PlaybackServiceUtil.isPlaying());
        barView.applySkinToButtons(barView.getToggleButton(), barView.getNextButton());
        // TextUtils.equals treats two nulls as equal, so a repeated null name doesn't resync the
        // seek bar. The first non-null name after start does.
        if (!TextUtils.equals(track, shownTrack)) {
            shownTrack = track;
            progressController.syncSeekBar();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == barView.getToggleButton()) {
            if (PlaybackServiceUtil.isPlaying()) {
                PlaybackServiceUtil.pause();
            } else {
                PlaybackServiceUtil.play();
            }
        } else if (v == barView.getNextButton()) {
            PlaybackServiceUtil.playNext(0);
        } else {
            activity.startFragment(PlayerFragment.class, null);
        }
        refresh();
    }
}
