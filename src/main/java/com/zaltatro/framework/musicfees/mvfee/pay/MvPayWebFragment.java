/*
 * Runs the MV payment web page inside the shared web fragment and connects it to native UI. On
 * view creation it reads the page mode and pay-info entity from its arguments, hides the title,
 * and asks the hosting activity for a progress dialog whose dismissal finishes the activity unless
 * loading was already closed. Loads of URLs containing the fragment's own URL start a 10-second
 * timeout; both the timeout and a load error end in showRefreshBar, which shows a toast and
 * finishes the activity. The page calls back through superCalled commands that toggle loading,
 * report pay status or fetch the entity as JSON. A reported purchase success is broadcast when the
 * web view is released or the fragment finishes.
 */
package com.zaltatro.framework.musicfees.mvfee.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.WebViewCallback;
import com.zaltatro.android.app.flexowebview.sensor.SensorOperater;
import com.zaltatro.android.app.flexowebview.uploadvideo.DismissListenerWrapper;
import com.zaltatro.android.app.player.helper.PlayerStatusBar;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.MainThreadHandler;
import com.zaltatro.framework.musicfees.feesmgr.debug.CostTimeLogger;

import org.json.JSONException;
import org.json.JSONObject;

@FragmentAnnotation(id = 447823949)
public class MvPayWebFragment extends KGFelxoWebFragment {
    final String LOG = "MvPayWebFragment";
    private MvPayWebActivity webActivity;
    private boolean mIsDestroy = false; // fragment是否销毁了
    private View mLoadingBar = null;//加载转圈
    private View mRefreshBar = null;//网络异常刷新页
    public static final String NORMAL_NO_BORDER_PAGE = "normal_no_border_page";
    /**
     * Set once the page or a finished load has closed loading. showWebView reveals the page only
     * after that, and the progress-dialog dismiss callback finishes the activity while it is still
     * false.
     */
    private boolean hasCallCloseLoading = false;
    /**
     * Read from NORMAL_NO_BORDER_PAGE. In this mode a finished load does not hide loading, so only
     * page command 230 does, and the web view gets status-bar padding.
     */
    private boolean normalNoBorderPage = false;
    private DismissListenerWrapper.OnDismissCallback dismissListenerInterface = new DismissListenerWrapper.OnDismissCallback() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (!hasCallCloseLoading) {
                getActivity().finish();
            }
        }
    };
    /**
     * Created lazily by getUIHandler on the main looper and cleared in onDestroy.
     */
    private Handler mUIhandler;
    public static final String EXTRA_KEY_MVPAYINFOENTITY = "extra_key_mvpayinfoentity";
    /**
     * Read from the arguments. Command 899 calls toJson on it, so a missing entity makes that
     * command throw.
     */
    private MvPayInfoEntity mvPayInfoEntity = null;

    public void setWebActivity(MvPayWebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are required here. MvPayWebActivity always sets them, empty without extras.
        normalNoBorderPage = getArguments().getBoolean(NORMAL_NO_BORDER_PAGE, false);
        mvPayInfoEntity = getArguments().getParcelable(EXTRA_KEY_MVPAYINFOENTITY);

        initViews();
        initWebViewCallback();
        adapterUI();
        hideTitle();
        // The progress dialog appears only when the activity reference was set; MvPayWebActivity
        // sets it before adding the fragment.
        if (webActivity != null)
            webActivity.showProgressDialog(false, getPageKey(), 4,
                    new DismissListenerWrapper(dismissListenerInterface));
    }

    /**
     * A false result from handleBackPress counts as consumed; otherwise the result is whether web
     * history stepped back.
     */
    public boolean clickBackKeyCode() {
        if (!handleBackPress()) {
            return true;
        } else {
            return dealBackPressed();
        }
    }

    /**
     * Steps back in web history only when the network is up, the web view is visible and it has
     * history; otherwise it returns false so the activity can close.
     */
    public boolean dealBackPressed() {
        if (LogUtils.isDebug)
            LogUtils.trace("FeeInterceptWebFragment", ".onBackPressed!");
        boolean finish = false;
        if (DeviceUtils.isNetworkAvailable(getContext()) && mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                finish = true;
            }
        }
        return finish;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initWebViewCallback() {
        setWebViewCallback(new WebViewCallback() {
            @Override
            public void onLoadStart(String url) {
                // Only URLs containing the start URL are monitored, so loads of other URLs neither
                // start nor cancel the timeout.
                if (isMonitorUrl(url)) {
                    startTimeoutMonitor();
                }
                if (LogUtils.isDebug) {
                    LogUtils.trace(LOG, "onLoadStart:" + url);
                }
            }

            @Override
            public void onLoadFinished(String url) {
                // In no-border mode loading is left for the page to close through command 230, so
                // the timeout keeps running until then.
                if (isMonitorUrl(url) && !normalNoBorderPage) {
                    removeTimeOutMonitor();
                    hasCallCloseLoading = true;
                    hideLoadingProgress();
                }
                if (LogUtils.isDebug) {
                    LogUtils.trace(LOG, "onLoadFinished:" + url);
                }
            }

            @Override
            public void onLoadError(String url) {
                if (isMonitorUrl(url)) {
                    removeTimeOutMonitor();
                    finishForError();
                }
                if (LogUtils.isDebug) {
                    LogUtils.trace(LOG, "onLoadError:" + url);
                }
            }

            @Override
            public void onProcessHtml(String html, String url, boolean finished) {

            }

            @Override
            public void onReceivedTitle(String url, String title, boolean hasTitle) {
            }
        });
    }

    /**
     * Fires 10 seconds after a monitored load starts unless a finish, an error, view destruction
     * or onDestroy removes it first.
     */
    private Runnable mTimeOutTask = new Runnable() {
        @Override
        public void run() {
            finishForError();
            if (LogUtils.isDebug) {
                LogUtils.trace(LOG, "mTimeOutTask");
            }
        }
    };

    private void startTimeoutMonitor() {
        // Removing first makes a repeated load start restart the 10-second window instead of
        // queuing a second run.
        getUIHandler().removeCallbacks(mTimeOutTask);
        getUIHandler().postDelayed(mTimeOutTask, 10 * 1000);
    }

    private void removeTimeOutMonitor() {
        getUIHandler().removeCallbacks(mTimeOutTask);
    }

    private Handler getUIHandler() {
        if (mUIhandler == null) {
            mUIhandler = new MainThreadHandler(Looper.getMainLooper());
        }
        return mUIhandler;
    }

    private void finishForError() {
        // showRefreshBar is run on the UI thread; it shows a toast and finishes the activity
        // rather than showing a retry page.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRefreshBar();
            }
        });
    }

    /**
     * Case-insensitive containment check: if mUrl is "AbC", the URL "xabcx" matches. Null or empty
     * URLs never match.
     */
    private boolean isMonitorUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.toLowerCase().contains(mUrl.toLowerCase());
    }

    @Override
    public String superCalled(int cmd, final String json) {
        if (LogUtils.isDebug) {
            LogUtils.d(LOG, "MvPayWebFragment-->superCall,cmd=" + cmd + "tjson=" + json);
        }
        // 230 posts a UI change and returns {"status":1} at once, 911 records the pay status and
        // returns {"status":1}, 899 returns the entity as JSON, and every other command goes to
        // the base class.
        switch (cmd) {
            case 230:
                return showLoadingAndRefresh(json);
            case 911:
                handlePayStatus(json);
                return createStatusJson(1);
            case 899:
                return mvPayInfoEntity.toJson();
            default:
                return super.superCalled(cmd, json);
        }
    }

    /**
     * Only ever set to true. Each of releaseWebView and onFinishFragment sends the success
     * broadcast while it is set.
     */
    private boolean hasBuySuccess = false;

    private void handlePayStatus(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only status 1 counts as success. A missing status reads as 0, and malformed JSON is
            // printed and otherwise ignored.
            int status = jsonObject.optInt("status", 0);
            if (status == 1) {
                hasBuySuccess = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void releaseWebView() {
        super.releaseWebView();
        sendPaySuccessBoradcastIfNeed();
    }

    @Override
    public void onFinishFragment() {
        super.onFinishFragment();
        sendPaySuccessBoradcastIfNeed();
    }

    private void sendPaySuccessBoradcastIfNeed() {
        if (hasBuySuccess) {
            Intent intent = new Intent("com.zaltatro.android.action.buy_mv_success_exit");
            BroadcastHelper.sendBroadcast(intent);
        }
    }

    @Override
    public String superCalled(int cmd) {
        if (LogUtils.isDebug) {
            LogUtils.d(LOG, "MvPayWebFragment-->superCall,cmd=" + cmd);
        }
        // Variant without a payload; only 899 is handled here.
        switch (cmd) {
            case 899:
                return mvPayInfoEntity.toJson();
            default:
                return super.superCalled(cmd);
        }
    }

    /**
     * json starts empty, so the object is always built; status 1 gives {"status":1}. If put fails,
     * the result stays "".
     */
    private String createStatusJson(int status) {
        String json = "";
        try {
            if (TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject();
                obj.put("status", status);
                json = obj.toString();
            }
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * 动态配置 加载转圈 & 刷新按钮
     *
     * @param json
     */
    private String showLoadingAndRefresh(final String json) {
        if (LogUtils.isDebug) {
            CostTimeLogger.mark("xtc_count_time", "showLoadingAndRefresh_1");
        }

        postToUi(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int type = jsonObject.getInt("type");
                    int isShow = jsonObject.getInt("isShow");
                    switch (type) {
                        // Type 1 with isShow 1 shows loading. Any other isShow marks loading
                        // closed and reveals the page, and in no-border mode it also cancels the
                        // timeout and hides loading.
                        case 1:
                            if (isShow == 1) {
                                showLoadingProgress();
                            } else {
                                hasCallCloseLoading = true;
                                if (normalNoBorderPage) {
                                    removeTimeOutMonitor();
                                    hideLoadingProgress();
                                }
                                showWebView();
                            }
                            break;
                        // Type 2 with isShow 1 shows a toast and finishes the activity; marking
                        // loading closed first stops the dialog dismiss callback from also calling
                        // finish.
                        case 2:
                            if (isShow == 1) {
                                hasCallCloseLoading = true;
                                showRefreshBar();
                            }
                            break;
                        case 3:
                            // Type 3 changes only the loading indicator, and only for isShow
                            // exactly 1 or 0.
                            if (isShow == 1) {
                                showLoadingProgress();
                            } else if (isShow == 0) {
                                hideLoadingProgress();
                            }
                            break;
                    }
                } catch (Exception e) {
                }
                if (LogUtils.isDebug)
                    CostTimeLogger.markEnd("xtc_show_time", "end");
            }
        });


        return getStartCode();
    }

    /**
     * Always builds {"status":1}, the immediate answer to command 230.
     */
    private String getStartCode() {
        String json = "";
        try {
            if (TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject();
                obj.put("status", 1);
                json = obj.toString();
            }
        } catch (Exception e) {
        }
        return json;
    }

    @Override
    public void onDestroy() {
        // Marking destroyed first turns later showWebView calls into no-ops. Clearing the handler
        // then drops every pending message, including the timeout.
        mIsDestroy = true;

        SensorOperater.getInstance().unregisterListener(this);
        hideLoadingProgress();

        if (mUIhandler != null) {
            mUIhandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The timeout is removed before the view is torn down, so it cannot finish the activity
        // after that.
        removeTimeOutMonitor();
        super.onDestroyView();
    }

    /**
     * Runs after normalNoBorderPage is read, because the padding depends on that flag.
     */
    private void initViews() {
        mLoadingBar = getLoadingView();
        mRefreshBar = getRefreshView();
        getView().setBackgroundResource(com.zaltatro.common.R.drawable.bg_player);
        mLoadingBar.setBackgroundResource(com.zaltatro.common.R.drawable.bg_player);
        if (normalNoBorderPage) {
            PlayerStatusBar.addStatusBarPadding(new View[]{mWebView});
        }
    }

    @Override
    protected void showWebView() {
        // Ignored after destroy and while loading is still open; otherwise it hides loading and
        // the refresh bar and shows the page.
        if (mIsDestroy) return;
        if (hasCallCloseLoading) {
            hideLoadingProgress();
            mWebView.setVisibility(View.VISIBLE);
            mRefreshBar.setVisibility(View.INVISIBLE);
            mLoadingBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Left empty so the base class's own loading view is not shown.
     */
    @Override
    protected void showLoadingView() {
    }

    @Override
    protected void showRefreshBar() {
        // Replaces the base refresh page with a "network busy, please try again later" toast and
        // closes the activity.
        ToastUtil.show(getContext(), "网络繁忙，请稍后重试");
        getActivity().finish();
    }

    private void adapterUI() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getContentLayout().getLayoutParams();
        // Rule value 0 removes the BELOW anchor, so the content layout is no longer placed under a
        // sibling view.
        params.addRule(RelativeLayout.BELOW, 0);
        getContentLayout().setLayoutParams(params);
    }

    /**
     * 隐藏标题
     */
    private void hideTitle() {
        // Color 0 makes the root background transparent before the shared title bar is hidden.
        getView().setBackgroundColor(0);
        findViewById(com.zaltatro.android.R.id.common_title_bar).setVisibility(View.GONE);
    }
}
