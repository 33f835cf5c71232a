/*
 * Web fragment that shows a fee-intercept page over a loading indicator owned by an external
 * InviteContract, and closes its host activity once the page is done. The web view stays invisible
 * until the page sends command 230 asking to close loading; then the external loading view is
 * hidden and the web view is revealed. A 10-second timeout, cancelled by hideLoadingView, closes
 * the page with a network-busy toast if that never happens. Payment success, login success and
 * close events arrive through event handlers and a broadcast receiver. They share flags
 * (isDestroyed, hasCallCloseLoading, needSendPaySuccessEvent) that stop late callbacks from
 * showing or finishing the page twice.
 */
package com.zaltatro.framework.musicfees.ui.feeintercept;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.android.audiobook.detail.RectAnimCallback;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.event.LoginSuccessEvent;
import com.zaltatro.android.useraccount.sysinfo.SystemInfoUtils;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.android.useraccount.vippage.VipPageStateEvent;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.invite.contract.InviteContract;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.MainThreadHandler;
import com.zaltatro.framework.musicfees.feefront.FeeFrontInterceptCloseEvent;
import com.zaltatro.framework.musicfees.feefront.FeeFrontInterceptDialogEntity;
import com.zaltatro.framework.musicfees.vip.VipPageCloseEvent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

@FragmentAnnotation(id = 153524568)
public class FeeInterceptWebFragment extends VipFelxoWebFragment implements RectAnimCallback, TitleDelegate.OnBackClickListener {
    final String tag = "FeeInterceptWebPage";
    /**
     * Weak reference to the object that owns the loading indicator, so this fragment does not keep
     * it alive; null until a() is called.
     */
    private WeakReference<InviteContract> shoppingCartWeakReference;
    private LoginSuccessReceiver loginReceiver;
    /**
     * Set when a payment success event arrives; the broadcast itself may be deferred until the
     * page is resumed or destroyed.
     */
    private boolean needSendPaySuccessEvent;
    /**
     * Ensures the package-state broadcast and the finish that goes with it happen at most once.
     */
    private boolean alreadySendPaySuccessEvent;
    /**
     * Set once the page has asked to close loading and the web view was revealed; later close
     * events and finish commands are ignored.
     */
    private boolean hasCallCloseLoading = false;
    /**
     * Cleared by a login broadcast so that sendRechargeBroadcast no longer reports a cancel after
     * the user logged in.
     */
    private boolean isCanSendCancelEvent = true;
    private View backgroundView = null;
    private View loadingLayout = null;

    private class LoginSuccessReceiver extends BroadcastReceiver {
        private LoginSuccessReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // On login, the pending cancel is suppressed and the host is finished 500 ms later on
            // the main thread.
            if ("com.zaltatro.android.user_login_success".equals(intent.getAction())) {
                FeeInterceptWebFragment.this.isCanSendCancelEvent = false;
                if (LogUtils.isDebug) {
                    LogUtils.info("FeeInterceptWebPage", "onReceive USER_LOGIN_SUCCESS_ACTION");
                }
                new MainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FeeInterceptWebFragment.this.finishSelfWithoutAnimation();
                    }
                }, 500);
            }
        }
    }

    /**
     * Must be called before the loading view is checked or hidden, or both calls act as if no
     * loading indicator exists.
     */
    public void a(InviteContract inviteContract) {
        this.shoppingCartWeakReference = new WeakReference<>(inviteContract);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        registerLoginReceiver();
        initLoadingViews();
        initTitleBar();
        initLayout();
        startTimeoutMonitor();
    }

    /**
     * Hides the title bar and back button and disables back, so only the web content and loading
     * background are visible.
     */
    private void initTitleBar() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitleBarVisibility(8);
        getTitleDelegate().setBackVisibility(8);
        getTitleDelegate().setBackEnabled(false);
        getTitleDelegate().setTitleClickable(false);
        getTitleDelegate().updateTitleBar();
    }

    @Override
    public void onRectStart(Rect rect) {
    }

    @Override
    public void onRectEnd(Rect rect) {
    }

    @Override
    public AbsBaseActivity getParentActivity() {
        return getContext();
    }

    /**
     * Only closes the page if loading has not yet been closed; marking it destroyed turns later
     * showWebView and timeout callbacks into no-ops.
     */
    public void onEventMainThread(FeeFrontInterceptCloseEvent closeEvent) {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "FeeFrontInterceptCloseEvent hasCallCloseLoading:" + this.hasCallCloseLoading);
        }
        if (!this.hasCallCloseLoading) {
            this.isDestroyed = true;
            finishSelfWithoutAnimation();
        }
    }

    @Override
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        if (!TextUtils.isEmpty(mUrl)) {
            resetWebView();
            webLoadState = 1;
            reloadWebView();
        }
    }

    /**
     * The broadcast is sent at once only when the page is resumed and the event did not come from
     * the VIP page; otherwise onResume or onDestroyView sends it later.
     */
    public void onEventMainThread(FeeInterceptPaySuccessEvent feeInterceptPaySuccessEvent) {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "FeeIntercepPaySuccessEvent onResume:" + this.isPageResumed + ",isFromVipPage:" + feeInterceptPaySuccessEvent.isFromVipPage());
        }
        this.needSendPaySuccessEvent = true;
        if (!(!this.isPageResumed || feeInterceptPaySuccessEvent.isFromVipPage())) {
            sendPaySuccessBroadcast();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sendPaySuccessBroadcast();
    }

    /**
     * Finishes the host without animation and broadcasts the package-state change; e.g. an event
     * arriving while paused sets the need flag, then the next onResume sends once and sets the
     * already-sent flag.
     */
    private void sendPaySuccessBroadcast() {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "sendPaySuccessBroadcast mNeedSendPaySuccessEvent:" + this.needSendPaySuccessEvent + ",mAlreadySendPaySuccessEvent:" + this.alreadySendPaySuccessEvent);
        }
        if (this.needSendPaySuccessEvent && !this.alreadySendPaySuccessEvent) {
            this.alreadySendPaySuccessEvent = true;
            finishSelfWithoutAnimation();
            BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.action.music_package_state_change"));
        }
    }

    @Override
    public void onEventMainThread(VipPageCloseEvent vipPageCloseEvent) {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "VipPageCloseEvent status:" + vipPageCloseEvent.getStatus());
        }
        // Only status 4 closes this page; any other status is ignored.
        if (vipPageCloseEvent.getStatus() == 4) {
            isPageVisible = false;
            closePage();
        }
    }

    @Override
    public Intent getPageIntent() {
        return pageIntent;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        this.frontInterceptDialogEntity = (FeeFrontInterceptDialogEntity) getPageIntent().getParcelableExtra("fee_front_intercept_parm");
    }

    @Override
    public void finishSelf() {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "finishSelf");
        }
        if (hostActivity != null && !hostActivity.isFinishing()) {
            hostActivity.finish();
        }
    }

    @Override
    public void finishSelfWithoutAnimation() {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "finishSelfWithoutAnimation");
        }
        if (hostActivity != null && !hostActivity.isFinishing()) {
            hostActivity.finishWithoutAnimation();
        }
    }

    @Override
    protected void initWebSettings() {
        // Appends a fixed app token to the user-agent string so the web page can tell it is
        // running inside this app.
        super.initWebSettings();
        this.mWebView.getSettings().setUserAgentString(this.mWebView.getSettings().getUserAgentString() + " /kugouandroid");
    }

    /**
     * Overridden with an empty body so the base class's handling of this event does not run here.
     */
    @Override
    public void onEventMainThread(VipPageStateEvent event) {
    }

    // Closes the page if the web content has not finished loading in time
    private void startTimeoutMonitor() {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "startTimeoutMonitor");
        }
        getTimeoutHandler().removeCallbacks(mTimeOutTask);
        getTimeoutHandler().postDelayed(mTimeOutTask, 10000);
    }

    private void stopTimeoutMonitor() {
        getTimeoutHandler().removeCallbacks(mTimeOutTask);
    }

    private Handler getTimeoutHandler() {
        // Created lazily on the main looper, so the timeout task runs on the UI thread.
        if (this.timeoutHandler == null) {
            this.timeoutHandler = new MainThreadHandler(Looper.getMainLooper());
        }
        return this.timeoutHandler;
    }

    private Handler timeoutHandler;
    private Runnable mTimeOutTask = new Runnable() {
        @Override
        public void run() {
            if (LogUtils.isDebug) {
                LogUtils.info("FeeInterceptWebPage", "mTimeOutTask");
            }
            FeeInterceptWebFragment.this.showRefreshBar();
        }
    };
    private FeeFrontInterceptDialogEntity frontInterceptDialogEntity;
    private boolean isDestroyed = false;
    private boolean toSuccess;

    @Override
    public void finishCall(int i, int i2) {
        if (LogUtils.isDebug) {
            LogUtils.d("FeeInterceptWebPage", "finishCall type:" + i + ",error:" + i2);
        }
        // Only error code 1 shows the network-busy toast; other codes are just logged.
        if (i2 == 1) {
            ToastUtil.show(getContext(), "网络繁忙，请稍后重试");
        }
    }

    @Override
    public void onBackClick(View view) {
        if (LogUtils.isDebug) {
            LogUtils.d("FeeInterceptWebPage", "onBackClick");
        }
        hideLoadingView();
        getActivity().finish();
    }

    @Override
    public String superCalled(int i, String str) {
        if (LogUtils.isDebug) {
            LogUtils.d("FeeInterceptWebPage", "superCall,cmd=" + i + "tjson=" + str);
        }
        if (i != 230) {
            return super.superCalled(i, str);
        }
        return handleFinishCommand(str);
    }

    @Override
    public String superCalled(int i) {
        if (LogUtils.isDebug) {
            LogUtils.d("FeeInterceptWebPage", "superCall,cmd=" + i);
        }
        if (i == 122) {
            return SystemInfoUtils.getSystemInfo(getContext());
        }
        if (i == 251) {
            return getCommonParams();
        }
        if (i != 717) {
            return super.superCalled(i);
        }
        return getFeeFrontInterceptParm();
    }

    /**
     * Booleans are sent as 1 or 0, e.g. canShowPlayAdBtn true becomes "canShowPlayAdBtn":1; with
     * no entity or on a JSON error the result is "".
     */
    protected String getFeeFrontInterceptParm() {
        String str = "";
        if (this.frontInterceptDialogEntity != null) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("text", this.frontInterceptDialogEntity.getText());
                jSONObject.put("albumId", this.frontInterceptDialogEntity.getAlbumId());
                jSONObject.put("hash", this.frontInterceptDialogEntity.getHash());
                jSONObject.put("mixSongId", this.frontInterceptDialogEntity.getMixSongId());
                jSONObject.put("singerName", this.frontInterceptDialogEntity.getSingerName());
                jSONObject.put("songName", this.frontInterceptDialogEntity.getSongName());
                jSONObject.put("canShowPlayAdBtn", this.frontInterceptDialogEntity.canShowPlayAdBtn() ? 1 : 0);
                jSONObject.put("canCancelClickOutSide", this.frontInterceptDialogEntity.canCancelClickOutSide() ? 1 : 0);
                str = jSONObject.toString();
            } catch (Exception e) {
            }
            if (LogUtils.isDebug) {
                LogUtils.info("FeeInterceptWebPage", "getFeeFrontInterceptParm str:" + str);
            }
        }
        return str;
    }

    @Override
    public String initOrder(String str) {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "initOrder json:" + str);
        }
        try {
            boolean z;
            if (new JSONObject(str).optInt("toSuccess", 1) == 1) {
                z = true;
            } else {
                z = false;
            }
            this.toSuccess = z;
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return super.initOrder(str);
    }

    @Override
    protected void showPaySuccessLayout(String str) {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "showPaySuccessLayout toSuccess:" + this.toSuccess);
        }
        if (this.toSuccess) {
            resetLoadingState();
            getView().setBackgroundColor(-1);
            getTitleDelegate().setTitleBarVisibility(0);
            getTitleDelegate().setBackVisibility(0);
            getTitleDelegate().showTitleBackground();
            getTitleDelegate().updateTitleBar();
            loadWebUrl(this.buildPaySuccessUrl(payResultData), true);
        }
    }

    @Override
    protected void updateLoadingState(boolean z) {
        super.updateLoadingState(z);
    }

    /**
     * The JSON is parsed on the main thread, but the status reply is returned at once without
     * waiting for it.
     */
    private String handleFinishCommand(final String json) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jSONObject = new JSONObject(json);
                    int i = jSONObject.getInt("type");
                    int i2 = jSONObject.getInt("isShow");
                    // Acts only for type 1 with isShow not 1, e.g. {"type":1,"isShow":0}: if the
                    // loading indicator is showing the web view is revealed, otherwise the page is
                    // finished.
                    if (i == 1 && i2 != 1 && !FeeInterceptWebFragment.this.hasCallCloseLoading) {
                        if (FeeInterceptWebFragment.this.isShowLoadingView()) {
                            FeeInterceptWebFragment.this.hasCallCloseLoading = true;
                            FeeInterceptWebFragment.this.hideLoadingView();
                            FeeInterceptWebFragment.this.showWebView();
                            return;
                        }
                        FeeInterceptWebFragment.this.finishSelfWithoutAnimation();
                    }
                } catch (Exception e) {
                }
            }
        });
        return buildStatusJson();
    }

    /**
     * Builds the reply to command 230, a JSON object whose status is 1.
     */
    private String buildStatusJson() {
        String str = "";
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("status", 1);
            return jSONObject.toString();
        } catch (Exception e) {
            return str;
        }
    }

    @Override
    protected void sendRechargeBroadcast() {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "sendRechargeBroadcast mIsCanSendCancelEvent:" + this.isCanSendCancelEvent + ",mNeedSendPaySuccessEvent:" + this.needSendPaySuccessEvent);
        }
        if (this.isCanSendCancelEvent && !this.needSendPaySuccessEvent) {
            super.sendRechargeBroadcast();
        }
    }

    private void initLoadingViews() {
        this.backgroundView = getBackgroundView();
        this.loadingLayout = getLoadingLayout();
        // The player background stays behind the invisible web view until showWebView hides it.
        this.backgroundView.setBackgroundResource(com.zaltatro.common.R.drawable.bg_player);
    }

    @Override
    protected void showWebView() {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "showWebView mIsDestroy:" + this.isDestroyed + ",hasCallCloseLoading:" + this.hasCallCloseLoading);
        }
        // Ignored until command 230 has set hasCallCloseLoading, so base-class calls cannot reveal
        // the page early; it is also ignored once the page is destroyed.
        if (!this.isDestroyed && this.hasCallCloseLoading) {
            this.mWebView.setVisibility(0);
            this.loadingLayout.setVisibility(4);
            this.backgroundView.setVisibility(4);
        }
    }

    private void initLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getWebContainer().getLayoutParams();
        // Removes the BELOW rule so the web container starts at the top instead of under the
        // hidden title bar.
        layoutParams.addRule(3, 0);
        getWebContainer().setLayoutParams(layoutParams);
        this.mWebView.setBackground(null);
        // Page backgrounds are cleared so the loading background behind them shows through.
        getView().setBackground(null);
        View findViewById = getView().findViewById(com.zaltatro.android.R.id.kg_vip_page_bg_view);
        if (findViewById != null) {
            findViewById.setTag(null);
            findViewById.setBackground(null);
        }
        getTitleDelegate().setTitleBarVisibility(8);
        getTitleDelegate().setBackVisibility(8);
        getTitleDelegate().updateTitleBar();
        getTitleDelegate().hideTitleBackground();
        // Kept invisible until showWebView runs after the close-loading command.
        this.mWebView.setVisibility(4);
    }

    @Override
    protected void showLoadingView() {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "showLoadingView");
        }
    }

    @Override
    protected void showRefreshBar() {
        if (!this.isDestroyed) {
            if (LogUtils.isDebug) {
                LogUtils.info("FeeInterceptWebPage", "showRefreshBar");
            }
            this.isDestroyed = true;
            hideLoadingView();
            ToastUtil.show(getContext(), "网络繁忙，请稍后重试");
            getActivity().finish();
        } else if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "showRefreshBar is destory");
        }
    }

    @Override
    public void onDestroyView() {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "onDestroyView");
        }
        this.isDestroyed = true;
        hideLoadingView();
        this.shoppingCartWeakReference = null;
        unregisterLoginReceiver();
        super.onDestroyView();
        sendPaySuccessBroadcast();
    }

    private void registerLoginReceiver() {
        // The null check keeps the receiver from being registered twice; unregisterLoginReceiver
        // resets it to null.
        if (this.loginReceiver == null) {
            this.loginReceiver = new LoginSuccessReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.android.user_login_success");
            BroadcastHelper.registerReceiver(this.loginReceiver, intentFilter);
        }
    }

    private void unregisterLoginReceiver() {
        if (this.loginReceiver != null) {
            BroadcastHelper.unregisterReceiver(this.loginReceiver);
            this.loginReceiver = null;
        }
    }

    private void hideLoadingView() {
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "hideLoadingView");
        }
        // Stopping the timeout here means every path that hides loading also cancels the 10-second
        // close.
        stopTimeoutMonitor();
        if (this.shoppingCartWeakReference != null) {
            InviteContract inviteContract = this.shoppingCartWeakReference.get();
            if (inviteContract != null) {
                inviteContract.hideLoading();
            } else if (LogUtils.isDebug) {
                LogUtils.info("FeeInterceptWebPage", "hideLoadingView iShoppingCart is null");
            }
        }
    }

    /**
     * Returns false when no InviteContract was set or it has been garbage-collected.
     */
    private boolean isShowLoadingView() {
        boolean z = false;
        if (this.shoppingCartWeakReference != null) {
            InviteContract inviteContract = this.shoppingCartWeakReference.get();
            if (inviteContract != null) {
                z = inviteContract.isShowLoading();
            } else if (LogUtils.isDebug) {
                LogUtils.info("FeeInterceptWebPage", "isShowLoadingView iShoppingCart is null");
            }
        }
        if (LogUtils.isDebug) {
            LogUtils.info("FeeInterceptWebPage", "isShowLoadingView:" + z);
        }
        return z;
    }
}
