/*
 * Controls the jump tip on the long audio player. The tip is inflated lazily from a ViewStub and
 * starts invisible. Whether it shows depends on a config switch, the avatar run mode, the play
 * mode (pageResumed becomes true only in LongAudio mode), the player mode, and mini or full
 * display. Clicks are throttled to one per 500 ms; each posts an InviteContract on EventBus and
 * reports a click. Each change to visible reports an exposure. Both reports run in the background
 * and carry the current item's hash and audio id.
 */
package com.zaltatro.android.app.player.domain.func.presenter.lbook;

import android.view.View;
import android.view.ViewStub;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.domain.BasePlayerController;
import com.zaltatro.android.app.player.domain.func.event.InviteContract;
import com.zaltatro.android.app.player.helper.AvatarModeHelper;
import com.zaltatro.android.app.player.helper.PlayerStatusBar;
import com.zaltatro.android.app.player.state.PlayerModeHolder;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.ConnectionState;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.rx.ViewClickObservable;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 有声小说播放页跳转提示的控制器，负责该view的各种状态
 */
public class LBookStoryTipController extends BasePlayerController {

    // 是否曝光过
    public static boolean tipShown = false;
    private DelegateFragment fragment = null;
    private View inflatedView;
    private ViewStub stub;
    private View jumpMoreLayout;

    /**
     * Set only by switchPlayMode: true for "LongAudio", false otherwise; onPageResume reads it but
     * never changes it.
     */
    private boolean pageResumed = false;
    /**
     * Set by switchAvatarMode; true only for the Run avatar mode, and it blocks showTipIfAllowed.
     */
    private boolean runMode = false;

    public LBookStoryTipController(DelegateFragment fragment, ViewStub stub) {
        this.fragment = fragment;
        this.stub = stub;
    }

    private final String tag = "LBookStoryTipController";

    public void inflateTip() {
        if (stub != null) {
            // A ViewStub can be inflated only once, which is why showTip calls this only while
            // jumpMoreLayout is still null.
            inflatedView = stub.inflate();
            jumpMoreLayout = inflatedView.findViewById(R.id.player_btn_lbook_jump_more_layout);
            // Starting invisible makes the first showTip count as a change to visible, which
            // reports the first exposure.
            jumpMoreLayout.setVisibility(View.INVISIBLE);
            // throttleFirst passes the first click in each 500 ms window and drops the rest of
            // that window.
            ViewClickObservable.clicks(jumpMoreLayout)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            de.greenrobot.event.EventBus.getDefault()
                                    .post(new InviteContract());
                            trackClick();
                        }
                    });
        }
    }

    public void showTip() {
        if(jumpMoreLayout == null){
            inflateTip();
        }

        // Player modes 3 and 1 suppress the tip.
        if(PlayerModeHolder.playerMode == 3 || PlayerModeHolder.playerMode == 1){
            return;
        }

        if (!pageResumed) {
            return;
        }

        // Shows the tip and reports an exposure only on a change to visible, so repeated calls do
        // not report it again.
        if (jumpMoreLayout.getVisibility() != View.VISIBLE) {
            PlayerStatusBar.showViews(jumpMoreLayout);

            trackShow();
        }
    }

    public void onEventMainThread(InviteContract event) {
    }

    /**
     * 满足条件时再次显示tip
     */
    private void showTipIfAllowed() {
        // showTip checks pageResumed and the player mode again, so this guard adds only the config
        // switch and run mode.
        if (isTipEnabled() && !runMode && pageResumed) {
            showTip();
        }
    }

    public void hideTip(boolean immediately) {
        tipShown = false;
        PlayerStatusBar.hideViews(jumpMoreLayout);
    }

    public void onPageResume() {
        // When the tip is already visible on page resume, the exposure is reported again.
        if (jumpMoreLayout != null && jumpMoreLayout.getVisibility() == View.VISIBLE) {
            trackShow();
        }

        if (LogUtils.isDebug) {
            LogUtils.trace(tag, "pageResume:" + pageResumed);
        }
    }

    public void switchAvatarMode(AvatarModeHelper.AvatarMode mode) {
        switch (mode) {
            case Run:
                runMode = true;
                break;
            default:
                runMode = false;
                break;
        }

        // Entering run mode hides the tip; leaving it tries to show it again under the same
        // conditions.
        if (runMode) {
            hideTip(false);
        } else {
            showTipIfAllowed();
        }

        if (LogUtils.isDebug) {
            LogUtils.trace(tag, "switchAvatarMode:" + mode.toString());
        }
    }

    public void switchPlayMode(String playMode) {
        // The match is exact and case-sensitive; any other mode clears pageResumed, so showTip
        // returns early until LongAudio comes back.
        if (playMode.equals("LongAudio")) {
            pageResumed = true;
            showTipIfAllowed();
        } else {
            pageResumed = false;
            hideTip(false);
        }

        if (LogUtils.isDebug) {
            LogUtils.trace(tag, "switchPlayMode:" + playMode);
        }
    }

    @Override
    protected String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * 切换到小图
     */
    public void showMiniMode() {
        if (LogUtils.isDebug) {
            LogUtils.trace(tag, "showMiniMode:" + pageResumed);
        }
        showTipIfAllowed();
    }

    /**
     * 切换到大图
     */
    public void showFullMode() {
        // Full and extra-full display only hide the tip; it comes back through showMiniMode.
        PlayerStatusBar.hideViews(jumpMoreLayout);
        if (LogUtils.isDebug) {
            LogUtils.trace(tag, "showFullMode:" + pageResumed);
        }
    }

    public void showXFullMode() {
        PlayerStatusBar.hideViews(jumpMoreLayout);
        if (LogUtils.isDebug) {
            LogUtils.trace(tag, "showXFullMode:" + pageResumed);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    private static boolean isTipEnabled() {
        // Defaults to 1, so the tip is enabled unless the config holds another value.
        return ConfigManager.getInstance()
                .getInt(ConfigKeys.LBOOK_STORY_TIP_SWITCH, 1) == 1;
    }

    private void trackShow() {
        // Reporting runs off the calling thread through ConnectionState.runInBackground.
        ConnectionState.runInBackground(new Runnable() {
            @Override
            public void run() {
                reportEasyTrace(EasyTraceEvent2.LBOOK_STORY_TIP_SHOW);
            }
        });
    }

    private void trackClick() {
        ConnectionState.runInBackground(new Runnable() {
            @Override
            public void run() {
                reportEasyTrace(EasyTraceEvent2.LBOOK_STORY_TIP_CLICK);
            }
        });
    }


    private void reportEasyTrace(EasyTraceEvent2 eventEnum) {
        KGMusicWrapper playhashvalue = PlaybackServiceUtil.getCurKGMusicWrapper();
        // Nothing is reported when there is no current item.
        if (playhashvalue == null)
            return;
        EasyTraceTask event = new EasyTraceTask(eventEnum);
        event.setIvar1(playhashvalue.getHash());
        event.setIvarr2(String.valueOf(playhashvalue.getAudioId()));
        StatisticsManager.onEvent(event);
    }
}
