/*
 * Contract between the page's host and the bridge logic. KugouTingWebLogic answers the info codes
 * with these getters' strings as they are. It forwards the open, frame and comment codes to the
 * matching methods, with values taken from the call's JSON. It sends replies that come later
 * through loadUrl, which this interface inherits from WebLoader.
 */
package com.zaltatro.android.app.flexowebview;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.fees.PlaybackCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.web.WebLoader;

/**
 * What the page's bridge logic ({@link KugouTingWebLogic}) asks of the page that hosts it:
 * answers to the page's queries, native pages to open, and changes to the page's frame.
 */
public interface FlexoWebCallback extends WebLoader {

    String getKugouInfo();

    String getSystemInfo();

    String getNetStatusByWeb();

    String getAccelerometerInfo();

    String getGyroscopInfo();

    String getOverseas();

    String getWebUrl();

    String getSourcePath();

    void openInnerTab(String params);

    void openUrlByInner(String url);

    void openUrlByActivity(String url);

    void openUrlByOuter(String url);

    void openUrlByContext(String url);

    void openSchemeByContext(String url);

    void openSchemeByActivity(String url);

    void openPageByUrl(String url);

    void openDialogByUrl(String url);

    void playByUrl(AbsBaseActivity baseActivity, String url, Initiator initiator, String pageName, PlaybackCallback callback);

    void openByFragment(DelegateFragment delegateFragment, String pageName);

    void showByFragment(DelegateFragment delegateFragment, String pageName);

    void startByFragment(DelegateFragment delegateFragment, String pageName);

    void reFresh();

    void onLoadFinishCallback(String url);

    void onTabSwitchCallback(int tabIndex);

    boolean onLayerChange();

    void enterFullPage();

    void exitFullPage();

    void setCustomTitleColor(int color);

    void setTitleTextColor(int color);

    void setTitleIconColor(int color);

    void setStatusBarDark(boolean isDark);

    /**
     * hideTitleBar and showBackArrow are true only when the call's "hide" and "back" values are 1.
     */
    void setTitleBarMode(boolean hideTitleBar, boolean showBackArrow);

    /**
     * Receives the raw JSON args of code 148; the logic then answers from hasPlayingBar.
     */
    void isShowPlayerBar(String json);

    boolean hasPlayingBar();

    void onSwipeBackChanged(int state);

    void showCommentPanel();

    void onShowCommentView(int businessType, int businessId, String jsCallBackName, int order, String title);

    void toggleCommentPanel(boolean isAutoAdjust);

    void setExtraParams(Object object);

    void startMiniProxyActivity(int flag, android.os.Bundle bundle);

    /**
     * AbsBaseFlexoWebFragment's onJsCall calls this with the page's args, or the one-argument form
     * when args is null; the string returned goes back to the page.
     */
    String superCalled(int flag, String args);

    String superCalled(int flag);
}
