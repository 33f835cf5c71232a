/*
 * Hosts a web page and the bridge the page calls. onViewCreated turns on JavaScript and DOM
 * storage and installs two clients. The view client handles page start, finish and errors, and
 * passes them to webViewCallback. The chrome client reports progress and title, plays full-screen
 * video, and injects a window.external object. Each of its methods sends a prompt, which
 * onJsPrompt answers by reflection on getJsObject. Bridge calls reach onJsCall, which answers
 * through superCalled. mFailURL links an error to its finish, and mVideoPlayer, while set, takes
 * the back press before web history.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web page container: the page's web view with its clients, the JS object that the page calls
 * (through a prompt bridge under the alias "external"), the loading, refresh and progress states,
 * the page's full-screen video and the back order. The page registers on the EventBus from
 * onActivityCreated to onDestroy unless it has registered itself.
 */
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements FlexoWebCallback {
    private static final String TAG = "AbsBaseFlexoWebFragment";
    /**
     * Name of the window property the injected script defines, and the "obj" value onJsPrompt
     * requires; prompts carrying another name fall through to the default handling.
     */
    protected static final String JS_ALIAS = "external";
    /**
     * Upper bound on the wait in waitForFragmentFirstStart; after these seconds the caller goes on
     * whether or not the page started.
     */
    private static final long FIRST_START_WAIT_SECONDS = 3;

    protected WebView mWebView;
    protected View mWebViewLayout;
    protected View mEmptyView;
    protected SkinCommonProgressBar mProgressBar;
    protected String mUrl;
    protected String mTitle;
    protected String mSourcePath;
    /**
     * Set by onReceivedError to the failing URL; when onPageFinished later reports that same URL,
     * the refresh bar is shown instead of the web view. Only onReceivedError writes it in this
     * class.
     */
    protected String mFailURL;
    protected boolean mCanBackWeb;
    /**
     * When false, handleBackPress skips web history and lets the page be left on the first press.
     */
    protected boolean canGoBack = true;
    protected boolean mHideProgressBar;
    protected boolean ignoreReceiveTitle;
    protected boolean mIsSuningPage;
    /**
     * Set true by finish and onDestroy before their superclass calls run.
     */
    protected boolean mIsLeaving;
    protected int mWebViewScrollHeight;
    protected int mOnScrollState;
    protected int[] mExtraParams;
    /**
     * Non-null only from onShowCustomView until exitFullScreen, which nulls it; handleBackPress
     * checks it before anything else.
     */
    protected WebVideoPlayer mVideoPlayer;

    private WebViewCallback webViewCallback;
    /**
     * Bound to the main looper; every runnable still pending on it is dropped in onDestroy.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Counted down once by onFragmentFirstStart; from then on every await returns at once.
     */
    private final CountDownLatch firstStartLatch = new CountDownLatch(1);
    /**
     * While true, setProgress keeps the bar gone whatever the progress value.
     */
    private boolean progressBarHidden;
    private boolean customBackEnabled = true;
    private int pageId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no web view assigned by this point, the settings and both clients are skipped, so
        // the page gets no bridge.
        if (mWebView != null) {
            initWebSettings();
            mWebView.setWebViewClient(new FlexoWebViewClient());
            // The chrome client takes the JS class once, here, so getJsInterface must be ready by
            // onViewCreated; getJsObject is asked again on every call.
            mWebView.setWebChromeClient(new FlexoWebChromeClient(JS_ALIAS, getJsInterface()));
        }
    }

    protected void initWebSettings() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check keeps a page that already registered itself from being registered a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // Releases any thread blocked in waitForFragmentFirstStart, now and for all later calls.
        firstStartLatch.countDown();
    }

    @Override
    public void onDestroy() {
        // Marked before super.onDestroy so code running during teardown already sees the page as
        // leaving.
        mIsLeaving = true;
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops runnables queued through runOnUiThread, postOnUi or postToUi that have not run
        // yet, so none of them touches the page after destruction.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        mIsLeaving = true;
        // onFinishFragment runs before super.finish, while the page is still on the stack.
        onFinishFragment();
        super.finish();
    }

    /** Before the page leaves the stack. */
    public void onFinishFragment() {
    }

    /** The page and its logic take a new bundle; the page re-reads it. */
    public void onNewBundle(Bundle data) {
        // putAll overwrites keys that both bundles hold and keeps the rest; when the page has no
        // arguments the new bundle is dropped.
        if (data != null && getArguments() != null) {
            getArguments().putAll(data);
        }
    }

    /** Off the main thread: waits (a bounded time) until the page has first started. */
    protected void waitForFragmentFirstStart() {
        try {
            // The boolean result is ignored, so a timeout returns just as a start does and the
            // caller cannot tell them apart.
            firstStartLatch.await(FIRST_START_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread still sees it; the method then
            // returns as on a timeout.
            Thread.currentThread().interrupt();
        }
    }

    protected void initBaseDelegate() {
        enableTitleDelegate();
    }

    /** The delegate of the host that shows the playing bar. */
    public ViewPagerFrameworkDelegate getDelegate() {
        // Null when the host is not an AbsFrameworkActivity, including when the page is detached
        // and getActivity returns null.
        return getActivity() instanceof AbsFrameworkActivity ? ViewPagerFrameworkDelegate.of((AbsFrameworkActivity) getActivity()) : null;
    }

    public Context getApplicationContext() {
        return getActivity() == null ? null : getActivity().getApplicationContext();
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; on any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public void postOnUi(Runnable runnable) {
        // Always queues, even on the main thread, so the runnable runs after the current message
        // is done.
        uiHandler.post(runnable);
    }

    public void postToUi(Runnable runnable) {
        // Same as postOnUi: always queued on the main looper.
        uiHandler.post(runnable);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setWebViewCallback(WebViewCallback callback) {
        webViewCallback = callback;
    }

    /** A javascript: call to the page, with the page's own prefix. */
    public String wrapJsUrl(String js) {
        // Null or empty input comes back unchanged, and a prefixed call is not prefixed twice:
        // "a()" becomes "javascript:a()", while "javascript:a()" stays as it is.
        if (TextUtils.isEmpty(js) || js.startsWith("javascript:")) {
            return js;
        }
        return "javascript:" + js;
    }

    public String buildJsUrl(String js) {
        return wrapJsUrl(js);
    }

    protected String appendAntiBrush(String uri) {
        // Returns the uri unchanged here; subclasses may override it.
        return uri;
    }

    protected void updatePageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showProgressDialog(int type, boolean cancelable, String message) {
        // type, cancelable and message are ignored here; the plain dialog is shown.
        showProgressDialog();
    }

    /** The spinner over the page while it loads. */
    public void showLoadingProgress() {
        showProgressDialog();
    }

    /** Ends the loading: the page's spinner and the one its host shows for it (a DelegateActivity's). */
    public void hideLoadingProgress() {
        // Both the page's dialog and the host's are dismissed, so whichever one is showing goes
        // away.
        dismissProgressDialog();
        if (getActivity() instanceof com.zaltatro.android.common.delegate.DelegateActivity) {
            ((com.zaltatro.android.common.delegate.DelegateActivity) getActivity()).dismissProgressDialog();
        }
    }

    protected void setProgressBarHidden(boolean hidden) {
        progressBarHidden = hidden;
    }

    protected void setProgress(int progress) {
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgress(progress);
        // The bar is gone at 100 or more (onPageFinished always sets 100) or while hidden; for
        // example, 40 shows it at 40 and 100 hides it.
        mProgressBar.setVisibility(progressBarHidden || progress >= 100 ? View.GONE : View.VISIBLE);
    }

    public void setCustomBackEnabled(boolean enabled) {
        customBackEnabled = enabled;
    }

    protected boolean isCustomBackEnabled() {
        return customBackEnabled;
    }

    /** Whether bridge calls go through the page's logic proxy. */
    protected boolean shouldUseProxy() {
        return true;
    }

    /** Hands a back listener that the page set to the title bar. */
    protected void bindTitleBackListener() {
    }

    /**
     * Back pressed: returns true when the page may be left, false when the page handled it (web
     * history, full-screen video).
     */
    public boolean handleBackPress() {
        // Full-screen video comes first: one press leaves full screen, and the next one goes
        // through web history.
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            mVideoPlayer.exitFullScreen();
            return false;
        }
        // Returns false after goBack so the page stays; only with no history, or with canGoBack
        // off, may the page be left.
        if (canGoBack && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        }
        return true;
    }

    protected void updateSystemStatusBar() {
        if (getActivity() != null) {
            com.zaltatro.common.utils.statusbar.StatusBarStyleUtil.setDarkStatusBar(getActivity(), true);
        }
    }

    @Override
    public void setTitleBarMode(boolean hideTitleBar, boolean showBackArrow) {
    }

    public void onWebViewScrolled(int l, int t, int oldl, int oldt) {
    }

    public void onScrollStateChanged(int scrollState) {
    }

    protected void onPageFinishWithError() {
    }

    protected void onReceivedErrorSendApm(int errorCode) {
    }

    protected void onPageFinishedSendApm() {
    }

    protected abstract void showLoadingView();

    protected abstract void showRefreshBar();

    protected abstract void showWebView();

    protected abstract boolean isLoadingViewShowing();

    protected abstract Class getJsInterface();

    protected abstract Object getJsObject();

    /** Told of each call the page makes to the bridge, before it is answered. */
    protected void onSuperCall(int flag) {
    }

    /** The address of the page now shown. */
    public String getCurrentPageUrl() {
        // Falls back to the URL the page was opened with when there is no web view or it has no
        // URL yet, for example before the first load.
        return mWebView != null && mWebView.getUrl() != null ? mWebView.getUrl() : mUrl;
    }

    /** The page called the bridge; the answer goes back to the page. */
    protected String onJsCall(int flag, String args) {
        // onSuperCall sees the flag before superCalled runs and answers.
        onSuperCall(flag);
        // Only a null args picks the one-argument superCalled; an empty string still goes to the
        // two-argument form.
        String result = args == null ? superCalled(flag) : superCalled(flag, args);
        // Queued even when already on the main thread, so the title back listener is bound after
        // the answer returns; isAlive skips it once the page is gone.
        postOnUi(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    bindTitleBackListener();
                }
            }
        });
        return result;
    }

    /** The object that the page reaches as window.external. */
    public class JavaWebExternal {

        /**
         * Both overloads go through onJsCall; the one-argument form passes a null args.
         */
        @JavascriptInterface
        public String superCall(int flag) {
            return onJsCall(flag, null);
        }

        @JavascriptInterface
        public String superCall(int flag, String json) {
            return onJsCall(flag, json);
        }
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels that load here; subclasses may override this method to change
        // it.
        handler.cancel();
    }

    protected class FlexoWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only http and https load in the web view. Any other scheme, and a null url, goes to
            // openSchemeByActivity, and returning true tells the web view the load is handled.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                return false;
            }
            openSchemeByActivity(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webViewCallback != null) {
                webViewCallback.onLoadStart(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // Forced to 100 so the progress bar hides even if the chrome client never reported
            // 100.
            setProgress(100);
            // A finish for the URL that last failed shows the refresh bar and skips the success
            // path, including the callbacks.
            if (mFailURL != null && mFailURL.equals(url)) {
                showRefreshBar();
                onPageFinishWithError();
                return;
            }
            showWebView();
            onPageFinishedSendApm();
            onLoadFinishCallback(url);
            if (webViewCallback != null) {
                webViewCallback.onLoadFinished(url);
                // Done only when a callback is set; the serialized document comes back
                // asynchronously.
                view.evaluateJavascript("document.documentElement.outerHTML", new com.tencent.smtt.sdk.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String html) {
                        // Checked again because the callback may have been cleared before the
                        // value arrived.
                        if (webViewCallback != null) {
                            // The script's value comes as JSON: a quoted, escaped string.
                            try {
                                if (html != null && html.startsWith("\"")) {
                                    // JSONTokener unquotes and unescapes the value, so
                                    // "\"<html>\"" becomes <html>; on a parse error the raw value
                                    // is passed on.
                                    html = (String) new org.json.JSONTokener(html).nextValue();
                                }
                            } catch (org.json.JSONException ignored) {
                            }
                            webViewCallback.onProcessHtml(html, url, true);
                        }
                    }
                });
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Remembered so the onPageFinished that follows for this URL takes the error path.
            mFailURL = failingUrl;
            showRefreshBar();
            onReceivedErrorSendApm(errorCode);
            if (webViewCallback != null) {
                webViewCallback.onLoadError(failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Routed to the outer method so subclasses override SSL handling in one place.
            AbsBaseFlexoWebFragment.this.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Shows the page's progress and title, its full-screen video, and joins the page's calls to
     * window[aliasName] to the methods of the JS object (a prompt carries {"obj","func","args"}).
     */
    public class FlexoWebChromeClient extends WebChromeClient {
        private final String aliasName;
        private final Class jsClass;
        /**
         * Whether the bridge script was loaded for the current load; it is reset while progress is
         * at or below 25, which happens as a new load begins.
         */
        private boolean injected;

        public FlexoWebChromeClient(String aliasName, Class clazz) {
            this.aliasName = aliasName;
            this.jsClass = clazz;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            setProgress(newProgress);
            // For example, 10 re-arms the flag, 30 injects the script once and 80 does nothing; on
            // the next page, 10 re-arms it again. The script itself also returns early if
            // window[alias] already exists.
            if (newProgress <= 25) {
                injected = false;
            } else if (!injected && jsClass != null) {
                injected = true;
                // Loading a javascript: URL runs the script inside the current page.
                webView.loadUrl(buildBridgeJs());
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webViewCallback != null) {
                // The third argument tells whether the title is non-empty.
                webViewCallback.onReceivedTitle(view.getUrl(), title, !TextUtils.isEmpty(title));
            }
            // ignoreReceiveTitle keeps the title bar from being replaced by the document title;
            // empty titles never replace it.
            if (!ignoreReceiveTitle && !TextUtils.isEmpty(title) && getTitleDelegate() != null) {
                getTitleDelegate().setTitle(title);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            try {
                // A message that is not a JSON object, or that names another alias, gets the
                // default prompt handling, so ordinary prompt() calls still work.
                JSONObject call = new JSONObject(message);
                if (!aliasName.equals(call.optString("obj"))) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                // A missing func gives "", which matches no method and so yields null.
                Object answer = invoke(call.optString("func"), call.optJSONArray("args"));
                // A null answer confirms an empty string; this happens for a void method, for no
                // match and for a failed call. Any other answer confirms its String.valueOf.
                result.confirm(answer == null ? "" : String.valueOf(answer));
                return true;
            } catch (JSONException e) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }

        private Object invoke(String name, JSONArray args) {
            // Only methods with exactly this many parameters match, so the JS argument count picks
            // the overload: superCall(101) reaches superCall(int), and superCall(101,'{}') reaches
            // superCall(int, String).
            int count = args == null ? 0 : args.length();
            Object target = getJsObject();
            // getMethods lists public methods only, inherited ones included; the first annotated
            // method with the right name and count is invoked.
            for (Method method : jsClass.getMethods()) {
                if (!method.getName().equals(name) || method.getParameterTypes().length != count
                        || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                try {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[count];
                    for (int i = 0; i < count; i++) {
                        Object arg = args.get(i);
                        if (types[i] == int.class) {
                            // Numbers are truncated to int, so 3.7 gives 3; any other value is
                            // parsed as text, and non-numeric text throws, which is caught below.
                            values[i] = arg instanceof Number ? ((Number) arg).intValue() : Integer.parseInt(String.valueOf(arg));
                        } else if (types[i] == boolean.class) {
                            // Only the text "true", in any letter case, gives true; a JSON true
                            // also prints as "true".
                            values[i] = Boolean.parseBoolean(String.valueOf(arg));
                        } else {
                            // Every other parameter gets the value's text, and a JSON null becomes
                            // Java null; a parameter type that is not String makes invoke throw,
                            // which is caught below.
                            values[i] = arg == JSONObject.NULL ? null : String.valueOf(arg);
                        }
                    }
                    // Any exception, including one thrown inside the called method, is logged and
                    // answered as null.
                    return method.invoke(target, values);
                } catch (Exception e) {
                    LogUtils.logError(e);
                    return null;
                }
            }
            return null;
        }

        private String buildBridgeJs() {
            // The guard on window.alias keeps an object that already exists from being replaced by
            // a second injection.
            StringBuilder js = new StringBuilder("javascript:(function(){if(window." + aliasName + ")return;var o={};");
            for (Method method : jsClass.getMethods()) {
                // The indexOf check writes each name once, so overloads share one JS function and
                // the argument count picks the Java method.
                if (method.isAnnotationPresent(JavascriptInterface.class) && js.indexOf("o." + method.getName() + "=") < 0) {
                    // Each JS method sends its name and arguments through prompt and synchronously
                    // returns the string that onJsPrompt confirms.
                    js.append("o.").append(method.getName()).append("=function(){return prompt(JSON.stringify({obj:'")
                            .append(aliasName).append("',func:'").append(method.getName())
                            .append("',args:Array.prototype.slice.call(arguments)}));};");
                }
            }
            return js.append("window.").append(aliasName).append("=o;})()").toString();
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // With no activity there is no window to cover, so the video is dismissed at once.
            if (getActivity() == null) {
                callback.onCustomViewHidden();
                return;
            }
            // A new player replaces any earlier reference.
            mVideoPlayer = new WebVideoPlayer(view, callback);
            mVideoPlayer.enterFullScreen();
        }

        @Override
        public void onHideCustomView() {
            if (mVideoPlayer != null) {
                mVideoPlayer.exitFullScreen();
            }
        }
    }

    /** A video that the page shows full screen, over the whole window. */
    public class WebVideoPlayer {
        private final View videoView;
        private final IX5WebChromeClient.CustomViewCallback callback;
        private boolean fullScreen;

        WebVideoPlayer(View videoView, IX5WebChromeClient.CustomViewCallback callback) {
            this.videoView = videoView;
            this.callback = callback;
        }

        void enterFullScreen() {
            // The video is added to the decor view, so it covers the whole window, title bar
            // included.
            ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
            decor.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fullScreen = true;
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public void exitFullScreen() {
            // Guards repeated calls, such as a back press followed by onHideCustomView, so the
            // cleanup runs once.
            if (!fullScreen) {
                return;
            }
            fullScreen = false;
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            // The web view is told the custom view is gone only after it has been removed from the
            // window.
            callback.onCustomViewHidden();
            // Clears the fragment's reference so handleBackPress no longer stops at the video.
            mVideoPlayer = null;
        }
    }
}
