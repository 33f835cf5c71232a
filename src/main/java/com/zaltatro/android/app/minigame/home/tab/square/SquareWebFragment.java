/*
 * Serves as the H5 main page for the square and recharge start pages. It is set up like
 * GameWebFragment, with the same flags and no menu, but it adds a login gate. While the user is
 * logged out, the view shows an empty layout with a login button and loadUrl does nothing;
 * onResume hides that layout and refreshes once a login has happened. setIgnoreTopScrollArea lets
 * the hosting tab change the scrollable area of a GameSquareWebView.
 */
package com.zaltatro.android.app.minigame.home.tab.square;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.EnvironmentUtils;

@com.zaltatro.common.base.annotation.FragmentName(name = "广场tab页")
@com.zaltatro.common.base.annotation.FragmentAnnotation(id = 386416498)
public class SquareWebFragment extends com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage {
    private Button mLoginBtn;
    private View emptyView;

    public SquareWebFragment() {
        currentBusiness = 2;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        changeStatusBar = true;
    }

    @Override
    public int getStatusBarActionType() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onCreateViewInit();
        return com.zaltatro.common.skin.SkinLayoutInflater.from(container.getContext()).inflate(com.zaltatro.android.R.layout.miniapp_square_tab_layout, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        // Cleared before super.onAttach so the base attach sees it; isAutoWebView is set
        // afterwards, so it ends up true whatever the base attach assigned.
        canIgnoreWebView = false;
        super.onAttach(activity);
        isAutoWebView = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProxy.setEnabled(true);
        emptyView = view.findViewById(com.zaltatro.android.R.id.comm_empty_layout);
        mLoginBtn = view.findViewById(com.zaltatro.android.R.id.comm_tv_empty_login);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tracking is wrapped so any failure in it, even an Error, is swallowed and the
                // login screen still opens.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onLoginClick(v);
            }

            public void onLoginClick(View v) {
                KGSystemUtil.startLoginFragment(SquareWebFragment.this.getContext(), false, "其他");
            }

        });

        // 判断是否登录
        if (!EnvironmentUtils.isLogin()) {
            // The empty layout and login button are only ever shown here, not hidden; a logged-in
            // user keeps them at their layout defaults.
            emptyView.setVisibility(View.VISIBLE);
            mLoginBtn.setVisibility(View.VISIBLE);
            emptyView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Takes effect only when mWebView is a GameSquareWebView; otherwise the call does nothing.
     */
    public void setIgnoreTopScrollArea(boolean ignore) {
        //设置scrollable区域
        if (mWebView instanceof GameSquareWebView) {
            ((GameSquareWebView) mWebView).setIgnorePart(ignore);
        }
    }

    /**
     * While logged out, each URL is dropped rather than queued; onResume calls reFresh after a
     * login instead.
     */
    @Override
    public void loadUrl(String url) {
        //未登录时不加载webview
        if (EnvironmentUtils.isLogin()) {
            super.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断当前是否登录
        if (emptyView.getVisibility() == View.VISIBLE && EnvironmentUtils.isLogin()) {
            //已经登录
            emptyView.setVisibility(View.GONE);
            // Runs only on the first resume after login while the empty layout was showing; the
            // layout is now GONE, so later resumes skip the refresh.
            reFresh();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onLoadStarted(String url) {
        super.onLoadStarted(url);
    }

    @Override
    protected void onLoadFinished(String url) {
        super.onLoadFinished(url);
    }

    @Override
    protected void onLoadFailed(String url) {
        super.onLoadFailed(url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void showRefreshBar() {
        super.showRefreshBar();
    }

}
