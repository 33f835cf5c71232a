/*
 * Fills in the web fragment's address from the package arguments before super.onAttach runs, and
 * registers that address under the subclass's page id before super.onCreateView. It also turns the
 * parent's load callbacks into three empty hooks for subclasses. In each lifecycle override the
 * order matters: the arguments are rewritten first, the registration happens before the view is
 * built, and the soft-input mode is set only after super.onViewCreated.
 */
package com.zaltatro.android.app.miniapp.main.page.h5pkg;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.utils.MiniAppWebUtils;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.base.page.PageIdRegistry;

/**
 * The main web page of a mini-app's H5 package: its arguments name the package ("pid") and the
 * page in it ("path", may be percent-encoded); the page loads from the package's address with its
 * route. Subclasses hear of its loads and close the host's loading dialog.
 */
public class H5MainPage extends KGFelxoWebFragment {
    /**
     * The view passed to onViewCreated, kept for subclasses; null until then.
     */
    protected View rootContainer;

    @Override
    public void onAttach(Activity activity) {
        Bundle args = getArguments();
        if (args != null && TextUtils.isEmpty(args.getString("web_url")) && !TextUtils.isEmpty(args.getString("pid"))) {
            String pid = args.getString("pid");
            String path = args.getString("path");
            args.putString("web_url", MiniAppWebUtils.buildPageUrl(pid, path));
            args.putParcelable("app_route_entity", new AppRouteEntity(pid, path));
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onCreateViewInit();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** Before the page's view is made: the page's address is reported under the page's id. */
    protected void onCreateViewInit() {
        // Reads the annotation of the runtime class, so the id comes from the subclass. An
        // unannotated class or an empty address registers nothing.
        FragmentAnnotation annotation = getClass().getAnnotation(FragmentAnnotation.class);
        String url = getArguments() == null ? null : getArguments().getString("web_url");
        if (annotation != null && !TextUtils.isEmpty(url)) {
            PageIdRegistry.getInstance().register(url, annotation.id());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootContainer = view;
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, once the view exists. getActivity() must not be null at this point.
        onInitSoftInputMode();
    }

    public void onInitSoftInputMode() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** The page's frame: its title bar hidden or shown, with or without the back button. */
    public void configurePage(boolean hideTitleBar, boolean showBackArrow) {
        setTitleBarMode(hideTitleBar, showBackArrow);
    }

    /** Whether the page shows its loading state while it loads. */
    public boolean canShowLoading() {
        // Subclasses return false to make showLoadingView show nothing.
        return true;
    }

    @Override
    protected void showLoadingView() {
        if (canShowLoading()) {
            super.showLoadingView();
        }
    }

    /** Closes the loading dialog of the page and of its host activity. */
    public void dismissLoadingDialog() {
        hideLoadingProgress();
    }

    @Override
    protected void onPageStartLoad(String url) {
        super.onPageStartLoad(url);
        // Only addresses starting with "http" (http and https) reach onLoadStarted; javascript: or
        // about: loads do not.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            onLoadStarted(url);
        }
    }

    @Override
    public void onLoadFinishCallback(String url) {
        super.onLoadFinishCallback(url);
        onLoadFinished(url);
    }

    @Override
    protected void onPageFinishWithError() {
        super.onPageFinishWithError();
        // The failed address comes from the parent's mFailURL field.
        onLoadFailed(mFailURL);
    }

    /**
     * Empty hooks for subclasses; each one runs after the parent's own handling of the same load.
     */
    protected void onLoadStarted(String url) {
    }

    protected void onLoadFinished(String url) {
    }

    protected void onLoadFailed(String url) {
    }
}
