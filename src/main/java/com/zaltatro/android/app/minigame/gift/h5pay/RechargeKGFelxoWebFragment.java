/*
 * Shows the recharge web page full screen, with no title bar and a transparent background. When
 * its view is created it registers for EventBus events, reads the no-border flag from its
 * arguments and sets up its views, load callbacks and layout. It also asks the owning
 * RechargePayActivity, if one was set, to show a progress dialog. The back key is handed to the
 * page's script once a BackDisableEvent arrives, and otherwise steps back through the web view
 * history. A load failure closes the activity instead of showing a retry bar.
 */
package com.zaltatro.android.app.minigame.gift.h5pay;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.WebViewCallback;
import com.zaltatro.android.app.flexowebview.sensor.SensorOperater;
import com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage;
import com.zaltatro.android.app.miniapp.utils.MiniAppWebUtils;
import com.zaltatro.android.app.minigame.gift.event.BackDisableEvent;
import com.zaltatro.android.app.player.helper.PlayerStatusBar;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.base.annotation.FragmentName;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

@FragmentAnnotation(id = 241225399)
@FragmentName(name="充值支付页")
public class RechargeKGFelxoWebFragment extends H5MainPage {

    final String LOG = "FeeInterceptWebFragment";
    private boolean mIsDestroy = false;
    private View mLoadingBar = null;
    private View mRefreshBar = null;
    private boolean disableBack = false;
    private boolean hasCallCloseLoading = false;
    private RechargePayActivity webActivity;

    private boolean normalNoBorderPage = false;
    public static final String NORMAL_NO_BORDER_PAGE = "normal_no_border_page";

    public void setWebActivity(RechargePayActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        EventBus.getDefault().register(this);
        // getArguments() must be non-null here; the flag defaults to false when the key is absent.
        normalNoBorderPage = getArguments().getBoolean(NORMAL_NO_BORDER_PAGE,false);
        initViews();
        initWebViewCallback();
        adapterUI();
        hideTitle();

        if(webActivity!=null){
            webActivity.showProgressDialog(false, getPageKey(), 4, new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Returns true when the back press is consumed. A page that is not alive reports consumed
     * without acting. Once back is disabled, the script's pageBack is called and true is returned.
     * Otherwise the result of dealBackPressed decides.
     */
    public boolean clickBackKeyCode() {
        boolean flag = true;
        if(isAlive()){
            if(disableBack){
                // 调用js 返回
                MiniAppWebUtils.loadUrl(getWebView(),"javascript:KgWebMobileCall.pageBack()");
            } else {
                flag = dealBackPressed();
            }
        }
        return flag;
    }

    /**
     * Once this event arrives, disableBack stays true for the life of this fragment, so every
     * later back press goes to the page script.
     */
    public void onEvent(BackDisableEvent event){
        disableBack = true;
    }

    /**
     * Goes back one history entry only when the network is available and the web view exists, is
     * visible and has history. In every other case it returns false.
     */
    public boolean dealBackPressed() {
        if (LogUtils.isDebug)
            LogUtils.d(LOG, ".onBackPressed!");
        boolean flag = false ;
        if (DeviceUtils.isNetworkAvailable(getContext())&&mWebView != null &&
                mWebView.getVisibility() == View.VISIBLE &&
                mWebView.canGoBack()) {
            mWebView.goBack();
            flag = true;
        }
        return flag;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initWebViewCallback() {
        setWebViewCallback(new WebViewCallback() {
            @Override
            public void onLoadStart(String url) {

            }

            @Override
            public void onLoadFinished(String url) {
                // Closes the loading dialog each time a page finishes loading.
                dismissLoadingDialog();
            }

            @Override
            public void onLoadError(String url) {

            }

            @Override
            public void onReceivedTitle(String url, String title, boolean hasTitle) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // The flag is set before teardown so that a later showWebView call does nothing.
        mIsDestroy = true;
        SensorOperater.getInstance().unregisterListener(this);
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void initViews() {
        mLoadingBar = getLoadingView();
        mRefreshBar = getRefreshView();
        // getLoadingView must return a view. Status bar padding is added to the web view only for
        // no-border pages.
        rootContainer.setBackgroundResource(R.drawable.bg_player);
        mLoadingBar.setBackgroundColor(Color.TRANSPARENT);
        if(normalNoBorderPage){
            PlayerStatusBar.addStatusBarPadding(new View[]{mWebView});
        }
    }

    @Override
    protected void showLoadingView() {
        // 重写空方法，禁止显示loading
    }

    @Override
    protected void showRefreshBar() {
        // Instead of a refresh bar, shows a "network busy, try again later" toast and closes the
        // whole activity.
        ToastUtil.show(getContext(), "网络繁忙，请稍后重试");
        getActivity().finish();

    }

    @Override
    protected void showWebView() {
        // Acts only while the fragment is not destroyed and hasCallCloseLoading is set. It then
        // shows the web view and hides the loading and refresh views.
        if (!mIsDestroy && hasCallCloseLoading) {
            dismissLoadingDialog();
            mWebView.setVisibility(View.VISIBLE);
            mRefreshBar.setVisibility(View.INVISIBLE);
            mLoadingBar.setVisibility(View.INVISIBLE);
        }
    }


    private void adapterUI() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getContentLayout().getLayoutParams();
        // Passing 0 as the anchor clears the BELOW rule, so the content moves up into the space of
        // the hidden title bar. The cast requires the content layout to sit in a RelativeLayout.
        layoutParams.addRule(RelativeLayout.BELOW, 0);
        getContentLayout().setLayoutParams(layoutParams);

    }

    /**
     * 隐藏头部bar
     */
    private void hideTitle() {
        // 背景透明
        rootContainer.setBackgroundColor(Color.TRANSPARENT);
        // 标题栏隐藏
        View titleView = findViewById(R.id.common_title_bar);
        // The layout must contain common_title_bar, otherwise findViewById returns null here.
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public int getStatusBarActionType() {
        return 1;
    }
}
