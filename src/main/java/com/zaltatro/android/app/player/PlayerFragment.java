/*
 * Inflates the player layout, wires up its title, cover, tabs, bottom bar and long-audio
 * controller, and keeps them current while the page is resumed. Between onResume and onPause the
 * page is registered on the event bus and on the progress dispatcher; each progress tick updates
 * the time text and, when the track name has changed, refreshes the song. Likes are kept per user
 * in shared preferences keyed by song hash: the bottom bar's request flips one, and the new state
 * goes out as FuncEvent code 48, the same event that refreshSong posts for the playing song.
 */
package com.zaltatro.android.app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.domain.func.event.FuncEvent;
import com.zaltatro.android.app.player.domain.func.presenter.BottomFuncPresenter;
import com.zaltatro.android.app.player.domain.func.presenter.lbook.LongAudioStats;
import com.zaltatro.android.app.player.domain.func.presenter.lbook.PlayerLBookController;
import com.zaltatro.android.app.player.domain.func.view.BottomRunModeFuncView;
import com.zaltatro.android.app.player.domain.func.view.TitleFuncView;
import com.zaltatro.android.app.player.event.message.PlayerMessage;
import com.zaltatro.android.app.player.longaudio.LongAudioHelper;
import com.zaltatro.android.app.player.musicpage.PlayerMusicTabLayout;
import com.zaltatro.android.app.player.musicpage.view.PlayerRectImageLayout;
import com.zaltatro.android.app.player.musicpage.view.PlayerSwipeTabView;
import com.zaltatro.android.app.player.view.VerticalPagerRelativeLayout;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.playback.progress.PlayProgressDispatcher;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import de.greenrobot.event.EventBus;

/**
 * The player page, opened from the playing bar: the playing song's title, cover and progress, the
 * tabs, the like button and the long-audio parts. It has no playing bar of its own.
 */
public class PlayerFragment extends DelegateFragment implements PlayProgressDispatcher.Listener {
    /**
     * Set in onViewCreated; the lifecycle methods below use them without null checks, so they rely
     * on the view having been created first.
     */
    private VerticalPagerRelativeLayout playerRootView;
    private View baseView;
    private TitleFuncView titleFuncView;
    private TextView progressText;
    private BottomFuncPresenter bottomFuncPresenter;
    private PlayerLBookController lBookController;
    /**
     * Track name shown last; compared on each progress tick to notice a song change without a
     * separate listener.
     */
    private String shownTrack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playerRootView = (VerticalPagerRelativeLayout) view;
        baseView = view.findViewById(R.id.player_base_view);
        progressText = view.findViewById(R.id.player_progress_text);
        titleFuncView = view.findViewById(R.id.player_title_func);
        titleFuncView.setPlayerFragment(this);
        ((PlayerRectImageLayout) view.findViewById(R.id.player_cover))
                .setCover(getResources().getDrawable(R.drawable.player_default_cover));
        // The listener reports the title at the chosen position, so tab positions must follow the
        // order of player_tab_titles.
        final String[] tabs = getResources().getStringArray(R.array.player_tab_titles);
        PlayerSwipeTabView tabView = view.findViewById(R.id.player_tabs);
        tabView.setTabs(tabs);
        tabView.setOnTabSelectedListener(position -> LongAudioStats.reportLongAudioTab(tabs[position]));
        // The presenter and the controller are made once per view, and the lifecycle methods below
        // drive them.
        bottomFuncPresenter = new BottomFuncPresenter((BottomRunModeFuncView) view.findViewById(R.id.player_bottom_func));
        lBookController = new PlayerLBookController(this, (PlayerMusicTabLayout) view.findViewById(R.id.player_music_tab));
    }

    @Override
    public void onResume() {
        // Each resume registers on the bus and the progress dispatcher again, and onPause undoes
        // both, so no ticks or messages arrive while the page is paused. The presenter and the
        // controller are shown before refreshSong updates the controller.
        super.onResume();
        EventBus.getDefault().register(this);
        PlayProgressDispatcher.getInstance().addListener(this);
        bottomFuncPresenter.onShow();
        lBookController.onShow();
        refreshSong();
        lBookController.onPageEnter();
        LongAudioStats.reportLongAudioStart();
    }

    @Override
    public void onPause() {
        // Undoes onResume in reverse order. Each resume must be matched by this unregister, since
        // greenrobot EventBus refuses to register the same subscriber twice.
        super.onPause();
        lBookController.onPageLeave();
        lBookController.onHide();
        bottomFuncPresenter.onHide();
        PlayProgressDispatcher.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is detached when the view goes while the fragment may live on; a new view
        // makes a new controller in onViewCreated.
        lBookController.onDetach();
    }

    /** Shows the playing song: its title, its like state, and long-audio mode for a long-audio track. */
    private void refreshSong() {
        // Noting the track name first keeps onProgress from calling this again on the next tick.
        shownTrack = PlaybackServiceUtil.getTrackName();
        titleFuncView.refreshMainBar();
        // The mode is passed as the string LongAudio or Music, read afresh from LongAudioHelper on
        // each call.
        lBookController.onPlayModeChanged(LongAudioHelper.isLongAudioMode() ? "LongAudio" : "Music");
        lBookController.refreshPlaybackState();
        String hash = PlaybackServiceUtil.getCurrentHashvalue();
        // Posts code 48 with the playing song's liked state, which is false when there is no hash
        // or when the user's preferences hold no entry for it.
        EventBus.getDefault().post(new FuncEvent(48, !TextUtils.isEmpty(hash) && likes().getBoolean(hash, false)));
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // Position and duration are divided by 1000 with truncation before formatting; for example
        // 83500 becomes 83.
        progressText.setText(DateUtils2.formatSeconds(getActivity(), position / 1000) + " / "
                + DateUtils2.formatSeconds(getActivity(), duration / 1000));
        // A changed track name, also one going to or from null, triggers a full refresh;
        // TextUtils.equals counts two nulls as equal.
        if (!TextUtils.equals(shownTrack, PlaybackServiceUtil.getTrackName())) {
            refreshSong();
        }
    }

    /** The like request of the bottom bar: the song's like flips from the state it had. */
    public void onEventMainThread(PlayerMessage message) {
        // Only what 1 is handled. The new state is the opposite of the FAV_STATE carried in the
        // message, not of the stored value, and it is saved under FAV_HASH before it is posted as
        // code 48: FAV_STATE false gives true, which is stored and posted.
        if (message.what == 1) {
            boolean liked = !message.data.getBoolean("FAV_STATE");
            likes().edit().putBoolean(message.data.getString("FAV_HASH"), liked).apply();
            EventBus.getDefault().post(new FuncEvent(48, liked));
        }
    }

    /** The signed-in user's liked songs, by hash. */
    private static SharedPreferences likes() {
        // One preferences file per user id, so a different user sees a different set of likes; the
        // file is looked up on each call, and SharedPreferences caches it.
        return KGCommonApplication.getContext().getSharedPreferences("player_likes_" + EnvironmentUtils.getUserId(),
                Context.MODE_PRIVATE);
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    public VerticalPagerRelativeLayout getPlayerRootView() {
        return playerRootView;
    }

    /** The page's content under the title, which fades while the title shows its player bar. */
    public View getBaseView() {
        return baseView;
    }

    public boolean isTitleTransparent() {
        return true;
    }
}
