/*
 * Builds the bridge handler for a mini-app page, which has no web view of its own.
 * createWebHandler takes the hosting activity and the fragment only when they have the expected
 * types, and wraps them in a MiniAppPageCallback that it gives to KugouLogicWebLogicProxy. Every
 * bridge call then passes through that wrapper in one of three ways. Queries and navigation go to
 * the app page when there is one; loading and task dispatch go to the mini-app's callback; frame
 * changes stop there.
 */
package com.zaltatro.android.app.flexowebview;

import android.os.Bundle;

import com.zaltatro.android.app.miniapp.main.stack.MiniAppWebCallback;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.fees.PlaybackCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.web.WebHandler;

/**
 * Web handlers for pages that have no web view of their own here (a mini-app runs its page in
 * its own task): the page's bridge calls are answered by the current app page when it is a web
 * page, and what the bridge sends to the page goes to the mini-app's callback.
 */
public class KugouWebUtils {

    /**
     * The page is set only when the fragment itself implements FlexoWebCallback, so an ordinary
     * fragment still gets a working handler whose queries all return the empty status. callback
     * must not be null: loadUrl and startMiniProxyActivity call it without a check.
     */
    public static WebHandler createWebHandler(DelegateFragment fragment, int webViewType, MiniAppWebCallback callback) {
        // A detached fragment has a null activity, which fails instanceof, so activity becomes
        // null rather than throwing.
        AbsFrameworkActivity activity = fragment != null && fragment.getActivity() instanceof AbsFrameworkActivity
                ? (AbsFrameworkActivity) fragment.getActivity() : null;
        FlexoWebCallback page = fragment instanceof FlexoWebCallback ? (FlexoWebCallback) fragment : null;
        // The proxy receives the wrapper rather than the fragment, so every page callback passes
        // through the fallbacks below.
        return new KugouLogicWebLogicProxy(null, activity, fragment, new MiniAppPageCallback(page, callback));
    }

    /**
     * Answers from the app page (null: nothing to answer, status 0); javascript goes to the
     * mini-app. The mini-app's frame (title, full page, playing bar) is its own: those calls end here.
     */
    static class MiniAppPageCallback implements FlexoWebCallback {
        private final FlexoWebCallback page;
        private final MiniAppWebCallback callback;

        MiniAppPageCallback(FlexoWebCallback page, MiniAppWebCallback callback) {
            this.page = page;
            this.callback = callback;
        }

        /**
         * The single answer for any query that no app page can answer: a status built with code 0
         * and no further data.
         */
        private String none() {
            return KugouTingWebLogic.status(0, null, null);
        }

        @Override
        public void loadUrl(String url) {
            // Anything the bridge would load into a web view, including a plain page address, is
            // handed to onJsCall unchanged. Nothing is loaded here.
            callback.onJsCall(url);
        }

        @Override
        public String getKugouInfo() {
            return page == null ? none() : page.getKugouInfo();
        }

        @Override
        public String getSystemInfo() {
            return page == null ? none() : page.getSystemInfo();
        }

        @Override
        public String getNetStatusByWeb() {
            return page == null ? none() : page.getNetStatusByWeb();
        }

        @Override
        public String getAccelerometerInfo() {
            return page == null ? none() : page.getAccelerometerInfo();
        }

        @Override
        public String getGyroscopInfo() {
            return page == null ? none() : page.getGyroscopInfo();
        }

        @Override
        public String getOverseas() {
            return page == null ? none() : page.getOverseas();
        }

        @Override
        public String getWebUrl() {
            // Always null, even when an app page is present, unlike the getters above, which ask
            // the page.
            return null;
        }

        @Override
        public String getSourcePath() {
            // With no page this returns an empty string, not the status string the other getters
            // fall back to.
            return page == null ? "" : page.getSourcePath();
        }

        @Override
        public void openInnerTab(String params) {
            // Like the navigation calls below, this does nothing when there is no app page, and
            // the caller is not told.
            if (page != null) {
                page.openInnerTab(params);
            }
        }

        @Override
        public void openUrlByInner(String url) {
            if (page != null) {
                page.openUrlByInner(url);
            }
        }

        @Override
        public void openUrlByActivity(String url) {
            if (page != null) {
                page.openUrlByActivity(url);
            }
        }

        @Override
        public void openUrlByOuter(String url) {
            if (page != null) {
                page.openUrlByOuter(url);
            }
        }

        @Override
        public void openUrlByContext(String url) {
            if (page != null) {
                page.openUrlByContext(url);
            }
        }

        @Override
        public void openSchemeByContext(String url) {
            if (page != null) {
                page.openSchemeByContext(url);
            }
        }

        @Override
        public void openSchemeByActivity(String url) {
            if (page != null) {
                page.openSchemeByActivity(url);
            }
        }

        @Override
        public void openPageByUrl(String url) {
            if (page != null) {
                page.openPageByUrl(url);
            }
        }

        @Override
        public void openDialogByUrl(String url) {
            if (page != null) {
                page.openDialogByUrl(url);
            }
        }

        @Override
        public void playByUrl(AbsBaseActivity baseActivity, String url, Initiator initiator, String pageName, PlaybackCallback playbackCallback) {
            if (page != null) {
                page.playByUrl(baseActivity, url, initiator, pageName, playbackCallback);
            }
        }

        @Override
        public void openByFragment(DelegateFragment delegateFragment, String pageName) {
            if (page != null) {
                page.openByFragment(delegateFragment, pageName);
            }
        }

        @Override
        public void showByFragment(DelegateFragment delegateFragment, String pageName) {
            if (page != null) {
                page.showByFragment(delegateFragment, pageName);
            }
        }

        @Override
        public void startByFragment(DelegateFragment delegateFragment, String pageName) {
            if (page != null) {
                page.startByFragment(delegateFragment, pageName);
            }
        }

        @Override
        public void startMiniProxyActivity(int flag, Bundle bundle) {
            // A null bundle is replaced by an empty one, so dispatchTask always receives a
            // non-null bundle.
            callback.dispatchTask(flag, bundle == null ? new Bundle() : bundle);
        }

        @Override
        public String superCalled(int flag, String args) {
            // Both superCalled overloads ignore flag and args and return the empty status, even
            // when an app page exists.
            return none();
        }

        @Override
        public String superCalled(int flag) {
            return none();
        }

        @Override
        public boolean hasPlayingBar() {
            // Always false: the mini-app frame is never given a playing bar.
            return false;
        }

        /**
         * The frame callbacks from here down are deliberate no-ops, as the class comment states.
         * onLayerChange is the only one with a result, and it reports false.
         */
        @Override
        public void reFresh() {
        }

        @Override
        public void onLoadFinishCallback(String url) {
        }

        @Override
        public void onTabSwitchCallback(int tabIndex) {
        }

        @Override
        public boolean onLayerChange() {
            return false;
        }

        @Override
        public void enterFullPage() {
        }

        @Override
        public void exitFullPage() {
        }

        @Override
        public void setCustomTitleColor(int color) {
        }

        @Override
        public void setTitleTextColor(int color) {
        }

        @Override
        public void setTitleIconColor(int color) {
        }

        @Override
        public void setStatusBarDark(boolean isDark) {
        }

        @Override
        public void setTitleBarMode(boolean hideTitleBar, boolean showBackArrow) {
        }

        @Override
        public void isShowPlayerBar(String json) {
        }

        @Override
        public void onSwipeBackChanged(int state) {
        }

        @Override
        public void showCommentPanel() {
        }

        @Override
        public void onShowCommentView(int businessType, int businessId, String jsCallBackName, int order, String title) {
        }

        @Override
        public void toggleCommentPanel(boolean isAutoAdjust) {
        }

        @Override
        public void setExtraParams(Object object) {
        }
    }
}
