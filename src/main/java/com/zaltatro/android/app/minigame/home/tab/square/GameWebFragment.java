/*
 * Configures an H5 main page for a game web tab. The constructor and both attach callbacks set
 * base-class flags, and the view comes from a skin-aware inflate of the game tab layout. After the
 * base view setup, the proxy is enabled. The menu and the loading indicator are both turned off.
 */
package com.zaltatro.android.app.minigame.home.tab.square;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@com.zaltatro.common.base.annotation.FragmentName(name = "游戏分类页")
@com.zaltatro.common.base.annotation.FragmentAnnotation(id = 833639133)
public class GameWebFragment extends com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage {
    public GameWebFragment() {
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
        // Inflates from the container's context, so a null container would throw here.
        return com.zaltatro.common.skin.SkinLayoutInflater.from(container.getContext()).inflate(com.zaltatro.android.R.layout.miniapp_game_tab_layout, container, false);
    }

    @Override
    public boolean canShowLoading() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        // Cleared before super.onAttach so the base attach already sees it; isAutoWebView is set
        // afterwards and so ends up true whatever the base attach assigned.
        canIgnoreWebView = false;
        super.onAttach(activity);
        isAutoWebView = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProxy.setEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
