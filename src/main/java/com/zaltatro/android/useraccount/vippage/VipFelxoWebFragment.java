/*
 * Adds pay handling and load tracking to the web fragment. The host activity and its intent are
 * taken at attach, and command 801 from the page starts a purchase check, which onResume repeats
 * while a song is pending. A paid check stores the result, notifies the app and loads the success
 * page with history cleared; onDestroy sends the cancel broadcast whenever no result was stored.
 * Login and close events reload the page or finish the host.
 */
package com.zaltatro.android.useraccount.vippage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.useraccount.event.LoginSuccessEvent;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.fees.FeesServer;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.musicfees.ui.feeintercept.FeeInterceptPaySuccessEvent;
import com.zaltatro.framework.musicfees.vip.VipPageCloseEvent;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The base of the VIP and paywall web pages, each in an activity of its own (the host, whose intent
 * is the page intent). The page buys a song (command 801); the billing service (FeesServer) has the
 * purchase. A bought song shows the pay-success page and tells the app (FeeInterceptPaySuccessEvent,
 * buy_vip_success); a page that closes without one reports the cancel.
 */
public class VipFelxoWebFragment extends KGFelxoWebFragment {
    private static final String TAG = "VipFelxoWebFragment";
    public static final int CODE_INIT_ORDER = 801;
    public static final String ACTION_RECHARGE_CANCEL = "com.zaltatro.android.action.recharge_cancel";
    static final String PAY_URL = "https://vippay.example/";

    protected AbsBaseActivity hostActivity;
    protected Intent pageIntent;
    /** 0 not loading, 1 loading, 2 loaded. */
    protected int webLoadState;
    protected boolean isPageResumed;
    protected boolean isPageVisible = true;
    /** The purchase once billing has it paid ({"hash":...}); null before. */
    protected String payResultData;
    /** The song that the page is buying, until it is bought. */
    private String pendingHash;
    private View backgroundView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of any other type leaves hostActivity null, and finishSelf then closes nothing.
        hostActivity = activity instanceof AbsBaseActivity ? (AbsBaseActivity) activity : null;
        // Runs after super.onAttach so getActivity already returns the host whose intent is read.
        initArguments();
    }

    protected void initArguments() {
        pageIntent = getActivity().getIntent();
    }

    public Intent getPageIntent() {
        return pageIntent;
    }

    /** The host; the VIP pages live only in an AbsBaseActivity. */
    @Override
    public AbsBaseActivity getContext() {
        // The cast throws ClassCastException if the context is any other type.
        return (AbsBaseActivity) super.getContext();
    }

    public AbsBaseActivity getParentActivity() {
        return hostActivity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The backdrop behind the page's content, shown while the page loads hidden.
        backgroundView = new View(getActivity());
        ((ViewGroup) view).addView(backgroundView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        isPageResumed = true;
        // A song still pending when the page comes back to the front is checked again; this is how
        // a purchase finished meanwhile is found.
        if (pendingHash != null) {
            checkOrder();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPageResumed = false;
    }

    @Override
    public void onDestroy() {
        // payResultData is set only by a paid check, so any page that closes without one reports
        // the cancel.
        if (payResultData == null) {
            sendRechargeBroadcast();
        }
        super.onDestroy();
    }

    protected View getBackgroundView() {
        return backgroundView;
    }

    protected View getLoadingLayout() {
        return getLoadingView();
    }

    protected View getWebContainer() {
        return getContentLayout();
    }

    protected void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    protected void updateLoadingState(boolean loading) {
        // true gives 1 (loading) and false gives 2 (loaded); resetLoadingState sets 0.
        webLoadState = loading ? 1 : 2;
    }

    protected void resetLoadingState() {
        webLoadState = 0;
    }

    protected void loadWebUrl(String url, boolean clearHistory) {
        // Marked loading before the load starts; showWebView marks it loaded.
        updateLoadingState(true);
        loadUrl(url);
        // With clearHistory, history is cleared after the load is started; a null WebView skips
        // the clear.
        if (clearHistory && mWebView != null) {
            mWebView.clearHistory();
        }
    }

    protected void resetWebView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearHistory();
        }
        resetLoadingState();
    }

    protected void reloadWebView() {
        // Reloads the current mUrl and keeps history.
        loadWebUrl(mUrl, false);
    }

    @Override
    protected void showWebView() {
        super.showWebView();
        updateLoadingState(false);
    }

    protected void closePage() {
        finishSelf();
    }

    public void finishSelf() {
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }

    public void finishSelfWithoutAnimation() {
        // Same as finishSelf, with no separate animation handling.
        finishSelf();
    }

    /** The account as the pay pages need it (command 251). */
    protected String getCommonParams() {
        try {
            // Example result: {"userid":...,"token":...,"vip_type":...}; a JSONException gives an
            // empty string.
            return new JSONObject().put("userid", EnvironmentUtils.getUserId()).put("token", EnvironmentUtils.getToken())
                    .put("vip_type", EnvironmentUtils.getVipType()).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    protected String buildPaySuccessUrl(String payResult) {
        String hash = "";
        try {
            // Example: {"hash":"abc"} gives PAY_URL plus pay/success?hash=abc; a payload that
            // fails to parse leaves hash empty, so the URL ends in hash=.
            hash = new JSONObject(payResult).optString("hash");
        } catch (JSONException | NullPointerException e) {
            LogUtils.e(e);
        }
        return Uri.parse(PAY_URL + "pay/success").buildUpon().appendQueryParameter("hash", hash).toString();
    }

    @Override
    public String superCalled(int flag, String args) {
        // Only 801 is handled here; every other flag goes to the base class.
        if (flag == CODE_INIT_ORDER) {
            return initOrder(args);
        }
        return super.superCalled(flag, args);
    }

    /**
     * The page buys a song (command 801, {"hash":...}): billing takes the payment while the page
     * waits, and the page checks the purchase at once and whenever it is back in front. The page
     * gets {"status":1} when it named a song.
     */
    public String initOrder(String json) {
        String hash = null;
        try {
            // optString with a null fallback makes a missing hash null, and an empty hash counts
            // the same: error 1 and status 0.
            hash = new JSONObject(json).optString("hash", null);
        } catch (JSONException | NullPointerException e) {
            LogUtils.e(e);
        }
        if (TextUtils.isEmpty(hash)) {
            finishCall(CODE_INIT_ORDER, 1);
            return "{\"status\":0}";
        }
        // The page gets status 1 even when the song is not paid yet; the outcome comes through
        // finishCall.
        pendingHash = hash;
        checkOrder();
        return "{\"status\":1}";
    }

    /** error 0 paid, 1 no song named, 2 not paid. */
    private void checkOrder() {
        // Not paid: error 2, and pendingHash stays set so the next onResume checks again.
        if (!FeesServer.isBought(pendingHash)) {
            finishCall(CODE_INIT_ORDER, 2);
            return;
        }
        try {
            // Stored first so onDestroy no longer sends the cancel.
            payResultData = new JSONObject().put("hash", pendingHash).toString();
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        // Cleared before the notices go out so a later onResume doesn't report the same purchase
        // twice.
        pendingHash = null;
        finishCall(CODE_INIT_ORDER, 0);
        BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.action.buy_vip_success"));
        // The event carries true when this is not a fee-intercept page.
        EventBus.getDefault().post(new FeeInterceptPaySuccessEvent(!isFeeInterceptWeb()));
        showPaySuccessLayout(payResultData);
    }

    /** The order's outcome for the page. */
    public void finishCall(int type, int error) {
        // Only writes a debug log, and only when debug logging is on.
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, "finishCall " + type + " " + error);
        }
    }

    protected void showPaySuccessLayout(String payResult) {
        loadWebUrl(buildPaySuccessUrl(payResult), true);
    }

    /** The page closes without a paid order. */
    protected void sendRechargeBroadcast() {
        BroadcastHelper.sendBroadcast(new Intent(ACTION_RECHARGE_CANCEL));
    }

    public void onEventMainThread(LoginSuccessEvent event) {
        // A new sign-in reloads the current URL so the page sees the new account.
        reloadWebView();
    }

    public void onEventMainThread(VipPageCloseEvent event) {
        // Finishes the host through closePage.
        closePage();
    }

    public void onEventMainThread(VipPageStateEvent event) {
    }
}
