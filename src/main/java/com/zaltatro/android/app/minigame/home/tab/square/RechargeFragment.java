/*
 * Hosts the recharge web page inside a tab. Once the view exists, it zeroes the container's bottom
 * margin and replaces any start page the child fragment manager holds there with a fresh
 * RechargeStartPage. That page gets a fixed argument bundle pointing at the account page, and the
 * tab's visibility hint is mirrored onto it afterwards. Tab listener and tab selection callbacks
 * are left empty.
 */
package com.zaltatro.android.app.minigame.home.tab.square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

@com.zaltatro.common.base.annotation.FragmentName(name = "充值页")
@com.zaltatro.common.base.annotation.FragmentAnnotation(id = 927430367)
public class RechargeFragment extends com.zaltatro.android.app.minigame.home.tab.BaseTabFragment {
    /**
     * Null until the first onViewCreated, and replaced each time the view is recreated.
     */
    private com.zaltatro.android.app.miniapp.main.page.h5pkg.H5StartPage startPage;
    private FrameLayout webContainer;

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public int getStatusBarActionType() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.zaltatro.android.R.layout.miniapp_mgr_recharge_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webContainer = view.findViewById(com.zaltatro.android.R.id.miniapp_mgr_recharge_webview);
        //去掉底部空隙
        resetBottomMargin();
        // A new start page is built each time the view is created and added into the recharge
        // container, in place of one that the child manager still holds.
        final android.support.v4.app.Fragment existing = getChildFragmentManager().findFragmentById(com.zaltatro.android.R.id.miniapp_mgr_recharge_webview);
        if (existing != null) {
            // Removes the old child so the container holds only the page added below; both
            // transactions are queued and run in commit order, and commitAllowingStateLoss lets
            // them go through even after state was saved.
            getChildFragmentManager().beginTransaction().remove(existing).commitAllowingStateLoss();
        }
        startPage = new com.zaltatro.android.app.minigame.home.tab.square.RechargeFragment.RechargeStartPage();
        startPage.setInvokeFragmentFirstStartBySelf();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_hide_titlebar", true);//隐藏原生titlebar
        bundle.putBoolean("is_show_title_back_arrow", false);//隐藏返回键
        bundle.putBoolean("felxo_fragment_has_title_menu", false);//隐藏menu
        bundle.putString("pid", "92");
        // Percent-encoded path, with %2F standing for a slash, handed to the start page as-is.
        final String path = "%2Faccount.html";
        bundle.putString("path", path);//充值页面path
        bundle.putBoolean("web_activity", true);//标识是web页
        bundle.putBoolean("felxo_fragment_has_menu", false);//menu
        bundle.putBoolean("skin_change", false);//不支持换肤
        bundle.putBoolean("kg_felxo_web_fragment_hide_progressbar", false);//显示loading
        startPage.setArguments(bundle);
        getChildFragmentManager().beginTransaction().add(com.zaltatro.android.R.id.miniapp_mgr_recharge_webview, startPage).commitAllowingStateLoss();
        // The new page is marked visible straight away, whatever the tab's own hint is; later
        // changes arrive through setUserVisibleHint.
        startPage.setUserVisibleHint(true);
    }

    private void resetBottomMargin() {
        // The cast requires the container's parent to be a RelativeLayout; setLayoutParams is what
        // applies the changed margin to the view.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webContainer.getLayoutParams();
        params.bottomMargin = 0;

        webContainer.setLayoutParams(params);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // startPage is null before the view is first created, so an early hint only reaches the
        // tab itself.
        if (startPage != null) {
            startPage.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void setTabListener(com.zaltatro.android.app.minigame.home.MgrFragment.TabListener listener) {
        //why: nothing to do
    }

    @Override
    public void onTabSelected(boolean isFirstIn) {
        //why: nothing to do
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @com.zaltatro.common.base.annotation.FragmentName(name = "充值页")
    @com.zaltatro.common.base.annotation.FragmentAnnotation(id = 927430367)
    public static class RechargeStartPage extends com.zaltatro.android.app.miniapp.main.page.h5pkg.H5StartPage {
        /**
         * Each start page builds its own SquareWebFragment, the same main page type the square tab
         * uses, and getMainPage returns that one instance on every call.
         */
        private com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage mainPage = new com.zaltatro.android.app.minigame.home.tab.square.SquareWebFragment();

        @Override
        protected com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage getMainPage() {
            return mainPage;
        }
    }
}
