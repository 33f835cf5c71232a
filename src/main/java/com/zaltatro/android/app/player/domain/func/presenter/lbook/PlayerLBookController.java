/*
 * Coordinates the long audio player page. It builds four sub-controllers (album, auto-purchase,
 * jump tip and kuqun pendant) from views inside tabLayout and forwards lifecycle, display mode,
 * play mode, avatar mode and playback changes to them. It registers with LongAudioInfoDispatcher
 * in the constructor and unregisters only in onDetach, so onDetach must run to release it. A lyric
 * refresh event checks lyric state on an io thread and sends player events on the main thread.
 */
package com.zaltatro.android.app.player.domain.func.presenter.lbook;

import android.view.View;
import android.view.ViewStub;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.PlayerEvents;
import com.zaltatro.android.app.player.PlayerFragment;
import com.zaltatro.android.app.player.domain.BasePlayerController;
import com.zaltatro.android.app.player.domain.func.presenter.lbook.event.LyricRefreshEvent;
import com.zaltatro.android.app.player.domain.func.view.TopAlbumView;
import com.zaltatro.android.app.player.domain.longaudio.LongAudioInfoDispatcher;
import com.zaltatro.android.app.player.event.PlayerEvent;
import com.zaltatro.android.app.player.event.PlayerEventSender;
import com.zaltatro.android.app.player.helper.AvatarModeHelper;
import com.zaltatro.android.app.player.longaudio.entity.LongAudioInfo;
import com.zaltatro.android.app.player.musicpage.PlayerMusicTabLayout;
import com.zaltatro.android.app.player.state.PlayerModeHolder;
import com.zaltatro.android.app.player.view.VerticalPagerRelativeLayout;
import com.zaltatro.android.audiobook.kuqun.pandent.KuqunPendantController;
import com.zaltatro.common.environment.KGEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.PlayerSettingPrefs;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 有声小说播放页的控制器
 */
public class PlayerLBookController extends BasePlayerController implements LongAudioInfoDispatcher.Listener {
    private final String tag = "PlayerLBookController";
    private PlayerMusicTabLayout tabLayout;
    private PlayerFragment fragment;
    private View rootView;

    private VerticalPagerRelativeLayout pagerLayout;

    // 顶部专辑功能
    private TopAlbumFuncController albumFunc;

    // 自动购买
    private AutoPayController autoPayController;

    // 跳转提示
    private LBookStoryTipController tipController;
    private KuqunPendantController kuqunPendant;

    public PlayerLBookController(PlayerFragment fragment, PlayerMusicTabLayout tableLayout) {
        this.fragment = fragment;
        // bindPagerLayout casts this root view, so it must be a VerticalPagerRelativeLayout.
        this.rootView = fragment.getPlayerRootView();
        this.tabLayout = tableLayout;

        // Sub-controllers are created before the listener is added, so onLongAudioInfoChanged
        // never finds albumFunc null.
        bindPagerLayout();
        initSubControllers();

        LongAudioInfoDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        albumFunc.onShow();
        autoPayController.onShow();
        tipController.onShow();
    }

    private void bindPagerLayout(){
        pagerLayout = (VerticalPagerRelativeLayout) rootView;
    }

    public void initSubControllers() {
        albumFunc = new TopAlbumFuncController(findAlbumView(), fragment);
        autoPayController = new AutoPayController(fragment);
        tipController = new LBookStoryTipController(fragment, findJumpMoreStub());
        kuqunPendant = new KuqunPendantController(tabLayout,fragment);
        // The pendant gets player mode 3 before init runs.
        kuqunPendant.setPlayerMode(3);
        kuqunPendant.init();
    }

    public TopAlbumView findAlbumView() {
        // Both view lookups search tabLayout rather than the player root view.
        return (TopAlbumView) tabLayout.findViewById(R.id.player_top_album_func);
    }

    public ViewStub findJumpMoreStub() {
        return (ViewStub) tabLayout.findViewById(R.id.vs_lbook_jump_more_layout);
    }

    @Override
    public void onLongAudioInfoChanged(LongAudioInfo action) {
        // isCurrent is true only while playing and the info's hash equals the playing hash.
        boolean isCurrent = PlayerStateUtils.isCurrentLongAudio(action);
        albumFunc.updateAlbumState(action, isCurrent);
    }

    public void onEventMainThread(LyricRefreshEvent event) {
        if(event == null) {
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.trace(tag,"logLyricGlobal:" + PlayerStateUtils.firstRowText((LyricData) KGEnvironment.getInstance().get(41)));
        }
        // The map step reads the player mode, playing state and lyric validity on an io thread. On
        // the main thread the subscriber sends event 48, preceded by event 49 when the player mode
        // is 3 and the avatar card mode is 1.
        Observable.just(null)
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        if (PlayerModeHolder.playerMode != 2 && PlaybackServiceUtil.isPlaying() &&
                                !PlayerStateUtils.isCurrentLyricValid()) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object aVoid) {
                        if (PlayerModeHolder.playerMode == 3 &&
                                PlayerSettingPrefs.getInstance().getAvatarCardMode() == 1) {
                            PlayerEventSender.send(new PlayerEvent(
                                    (short) 49));
                        }
                        PlayerEventSender.send(new PlayerEvent(
                                (short) 48));
                    }}, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the chain are only printed.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onHide() {
        super.onHide();
        albumFunc.onHide();
        autoPayController.onHide();
        tipController.onHide();
    }

    @Override
    protected String getTag() {
        return getClass().getSimpleName();
    }

    // 切换到小图
    public void onMiniMode() {
        tipController.showMiniMode();
        albumFunc.showMiniMode();

        kuqunPendant.onMiniMode();
    }

    // 切换到大图
    public void onFullMode() {
        tipController.showFullMode();
        albumFunc.showFullMode();

        kuqunPendant.onFullMode();
    }

    public void onXFullMode(){
        tipController.showXFullMode();
        albumFunc.showXFullMode();

        kuqunPendant.onXFullMode();
    }

    public void onPlayModeChanged(String mode) {
        // ActionEvent 22 or 23 is posted before the mode reaches the sub-controllers; this check
        // is case-sensitive, while the pendant's check below ignores case.
        if ("LongAudio".equals(mode)) {
            EventBus.getDefault().post(new PlayerEvents.ActionEvent(
                    (short) 22));
        } else {
            EventBus.getDefault().post(new PlayerEvents.ActionEvent(
                    (short) 23));
        }

        albumFunc.switchPlayMode(mode);
        autoPayController.onPlayModeChanged(mode);
        tipController.switchPlayMode(mode);

        kuqunPendant.setLongAudioMode("LongAudio".equalsIgnoreCase(mode));
    }

    public void onAvatarModeChanged(AvatarModeHelper.AvatarMode mode) {
        tipController.switchAvatarMode(mode);
    }

    public void refreshPlaybackState() {
        // Playing state is read once, so all three receivers get the same value.
        boolean isPlaying = PlaybackServiceUtil.isPlaying();
        albumFunc.onPlayingChanged(isPlaying);
        autoPayController.onPlayingChanged(isPlaying);

        kuqunPendant.onPlayingChanged(isPlaying);
    }

    public void onAttach() {

    }

    public void onDetach() {
        LongAudioInfoDispatcher.getInstance().removeListener(this);
    }

    public void onPageEnter() {
        // start sets the pending flag and refreshes at once, so a stored result is checked on
        // entry; the tip then reports an exposure again if visible.
        autoPayController.start();
        tipController.onPageResume();
    }

    public void onPageLeave() {
        // Only stops later refreshes; a stored result is left in place.
        autoPayController.stop();
    }

    public void refreshAutoPayState() {
        autoPayController.refreshAutoPay();
    }
}
