/*
 * Handles clicks on the player's bottom function bar. The view reports each click to onClick,
 * which feeds it to data collection and then to handleClick. handleClick posts a click event while
 * the short video state is active, drops fast repeat clicks, sends a player event and stops when
 * the playback queue is empty, and for the like button either toggles the like at once or first
 * opens login with a one-shot listener. toggleLike flips the icon when logged in, then sends a
 * player event and a message carrying the current hash and the pre-click state. A FuncEvent with
 * what 48 on the main thread sets the like icon from its Boolean payload.
 */
package com.zaltatro.android.app.player.domain.func.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.FrameworkActivity;
import com.zaltatro.android.app.player.domain.BasePlayerController;
import com.zaltatro.android.app.player.domain.func.event.FuncEvent;
import com.zaltatro.android.app.player.domain.func.view.BottomRunModeFuncView;
import com.zaltatro.android.app.player.event.PlayerEvent;
import com.zaltatro.android.app.player.event.PlayerEventSender;
import com.zaltatro.android.app.player.event.message.PlayerMessage;
import com.zaltatro.android.app.player.shortvideo.event.BottomFuncClickEvent;
import com.zaltatro.android.app.player.shortvideo.util.ShortVideoState;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.widget.ScaleAnimatorImageView;
import com.zaltatro.android.netmusic.discovery.dailybills.InviteRequestManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.trace.ClickTrace;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.Preconditions;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 底部功能层presenter
 */
public class BottomFuncPresenter extends BasePlayerController implements
        View.OnClickListener {

    private BottomRunModeFuncView funcView;
    private Context context;
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds; both throttle checks below
     * compare against it, and it starts at 0.
     */
    private long lastClickTime = 0;
    /**
     * View id of the last accepted click; the 1000 ms check drops a repeat only when the id is the
     * same.
     */
    private int lastClickId = 0;


    public BottomFuncPresenter(BottomRunModeFuncView funcView) {
        this.funcView = funcView;
        context = funcView.getContext();

        bindClickListener();
    }

    private void bindClickListener() {
        funcView.setBottomClickListener(this);
    }

    public void handleClick(final View view) {
        int i = view.getId();
        // Posted before any throttling, so every click sends it, including clicks dropped below.
        if (ShortVideoState.isActive()) {
            de.greenrobot.event.EventBus.getDefault().post(new BottomFuncClickEvent());
        }
        if (i == R.id.player_like_btn) {
            ClickTrace.record("点击收藏");
        }

        // 防止快速重复点击
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000 && i == lastClickId) {
            // A second click on the same id within 1000 ms returns here, except for the comment
            // and like buttons, which fall through to the next check.
            if (i != R.id.player_comment_btn && i != R.id.player_like_btn)
                return;
        }

        // Within 100 ms of the last accepted click on any id, only the like button is dropped;
        // e.g. like taps 50 ms apart toggle once, taps 300 ms apart toggle twice.
        if ((SystemClock.elapsedRealtime() - lastClickTime < 100)) {
            if (i == R.id.player_like_btn)
                return;
        }

        // Updated only after a click passes both checks, so dropped clicks do not extend the
        // window.
        lastClickTime = SystemClock.elapsedRealtime();
        lastClickId = i;
        // With an empty queue the click ends here after sending the event, so the like state never
        // changes with nothing queued.
        if (PlaybackServiceUtil.getQueueSize() <= 0) {
            PlayerEventSender.send(new PlayerEvent(
                    (short) 6));
            return;
        }

        if (i == R.id.player_like_btn) {
            if (!EnvironmentUtils.isLogin()) {
                // Each callback removes the listener first, so it fires once; login or register
                // success then toggles the like on the captured view, and cancel only removes it.
                InviteRequestManager.getInstance().setStateListener(new InviteRequestManager.StateListener() {
                    @Override
                    public void onLoginSuccess(FrameworkActivity frameworkActivity) {
                        InviteRequestManager.getInstance().removeStateListener();
                        toggleLike((ScaleAnimatorImageView) view);
                    }

                    @Override
                    public void onRegisterSuccess(FrameworkActivity frameworkActivity) {
                        InviteRequestManager.getInstance().removeStateListener();
                        toggleLike((ScaleAnimatorImageView) view);
                    }

                    @Override
                    public void onCancel(FrameworkActivity frameworkActivity) {
                        InviteRequestManager.getInstance().removeStateListener();
                    }
                });
                // Login is opened only after the listener is registered, so its result reaches the
                // listener.
                KGSystemUtil.startLoginFragment(context, true, "赞");
            } else {
                toggleLike((ScaleAnimatorImageView) view);
            }
        }
    }

    private void toggleLike(ScaleAnimatorImageView likeImageView) {
        // The view's own hasFav field is the source of the pre-click state.
        final boolean hasFav = likeImageView.hasFav;
        final boolean wantFav = !hasFav;// 点击后想变成的喜爱状态。
        // 如果已经登录，则直接设置为相反状态
        if (EnvironmentUtils.isLogin()) {
            // The icon flips locally only when login is reported; the event and message below are
            // sent in either case.
            likeImageView.setHasFav(wantFav);
        }
        PlayerEventSender.send(new PlayerEvent(
                (short) 134));

        PlayerMessage message = new PlayerMessage(
                (short) 1);
        Bundle bundle = new Bundle();
        // The hash comes from the playback service, so the like applies to the currently playing
        // item.
        bundle.putString("FAV_HASH",
                PlaybackServiceUtil.getCurrentHashvalue());
        bundle.putBoolean("FAV_STATE", hasFav);// 传给message的是点击前的喜爱状态
        message.data = bundle;

        PlayerEventSender.send(message);
    }

    public void onEventMainThread(FuncEvent event) {
        // Asserts that the call runs on the main looper.
        Preconditions.checkSame(Looper.getMainLooper(), Looper.myLooper());
        switch (event.what) {
            case 48:
                // event.obj must be a Boolean for this case.
                updateLikeButton(((Boolean) event.obj).booleanValue());
                break;

            default:
                break;
        }
    }

    private void updateLikeButton(final boolean liked) {
        if (LogUtils.isDebug) {
            LogUtils.d("PlayerPresenter", "updateLikeButton: liked-" + liked);
        }
        // An OutOfMemoryError while setting the like resource is printed and the button keeps its
        // previous look.
        try {
            funcView.setLikeResource(liked);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void onShow() {
        super.onShow();
        funcView.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        funcView.onHide();
    }


    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().collectClick(view);
        } catch (Throwable e) {
            //无论如何不能让其影响原逻辑
        }
        handleClick(view);
    }
}
