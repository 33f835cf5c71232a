/*
 * Keeps TopAlbumView's visibility and content in step with the player. The bar is visible only
 * when long-audio mode is on, the page is in mini mode and a current LongAudioInfo has arrived.
 * Every setter changes one flag and then calls refresh, which recomputes visibility from all
 * three, so the calls may come in any order.
 */
package com.zaltatro.android.app.player.domain.func.presenter.lbook;

import android.view.View;

import com.zaltatro.android.app.player.PlayerFragment;
import com.zaltatro.android.app.player.domain.BasePlayerController;
import com.zaltatro.android.app.player.domain.func.view.TopAlbumView;
import com.zaltatro.android.app.player.longaudio.entity.LongAudioInfo;

/**
 * The programme bar at the top of the long-audio player: the programme's name and the subscribe
 * button, shown in long-audio mode with the small cover for the programme that plays.
 */
public class TopAlbumFuncController extends BasePlayerController {
    private final TopAlbumView albumView;
    private LongAudioInfo info;
    private boolean longAudioMode;
    /**
     * This starts true, so the first refresh waits only on the mode and the info.
     */
    private boolean miniMode = true;

    public TopAlbumFuncController(TopAlbumView albumView, PlayerFragment fragment) {
        this.albumView = albumView;
        albumView.setPlayerFragment(fragment);
        // A click does nothing until updateAlbumState has stored an info. It flips followed on
        // that local object and rebinds the view, with no request made here.
        albumView.setTopAlbumClickListener(v -> {
            if (info != null) {
                info.followed = !info.followed;
                albumView.bindProgram(info);
            }
        });
        refresh();
    }

    /** isCurrent: the info is the playing track's. */
    public void updateAlbumState(LongAudioInfo info, boolean isCurrent) {
        // Info for a track other than the current one is ignored, but visibility is still
        // recomputed.
        if (isCurrent) {
            this.info = info;
            albumView.getPlayerAlbumNameTv().setText(info.getAlbumName());
            albumView.setFollowState(info.followed);
        }
        refresh();
    }

    public void switchPlayMode(String mode) {
        // Any string other than exactly "LongAudio" (case-sensitive, including null) turns
        // long-audio mode off and hides the bar.
        longAudioMode = "LongAudio".equals(mode);
        refresh();
    }

    public void showMiniMode() {
        miniMode = true;
        refresh();
    }

    public void showFullMode() {
        miniMode = false;
        refresh();
    }

    public void showXFullMode() {
        // This behaves like full mode: miniMode goes false, so the bar hides.
        miniMode = false;
        refresh();
    }

    public void onPlayingChanged(boolean isPlaying) {
        refresh();
    }

    private void refresh() {
        albumView.setVisibility(longAudioMode && miniMode && info != null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getTag() {
        return getClass().getSimpleName();
    }
}
