/*
 * parseRoute turns a mini-app address into an AppRouteEntity. interceptUrl uses it to decide
 * whether a page's navigation is replaced by a new web fragment at the package address. The new
 * fragment's arguments carry the route, and checkSelf looks for that route so that such a page can
 * load its own address.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * Mini-app addresses: https://miniapp.example/node/v2?type=1&id=<pid>&path=<encoded path> names a
 * page of a mini-app's package; such a page opens as a web page of the package (see
 * {@link MiniAppWebUtils#buildPageUrl}) with its route.
 */
public class MiniAppUrlUtils {
    public static final String MINI_APP_HOST = "miniapp.example";
    private static final String ROUTE_PATH = "/node/v2";

    /** The route that url names, or null for other addresses. */
    public static AppRouteEntity parseRoute(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical() || !MINI_APP_HOST.equalsIgnoreCase(uri.getHost()) || !ROUTE_PATH.equals(uri.getPath())) {
            return null;
        }
        String pid = uri.getQueryParameter("id");
        if (TextUtils.isEmpty(pid)) {
            return null;
        }
        String path = uri.getQueryParameter("path");
        // getQueryParameter decodes the value, so path=%2Fsquare.html yields "/square.html". A
        // missing path means the package root.
        return new AppRouteEntity(pid, path == null ? "/" : path);
    }

    /**
     * A mini-app address that a page is about to load opens as the mini-app's page instead (true).
     * With checkSelf, a page that already shows a mini-app route loads it itself.
     */
    public static boolean interceptUrl(AbsFrameworkFragment fragment, String url, boolean checkSelf) {
        AppRouteEntity route = parseRoute(url);
        // Returning false leaves the address to the caller; so does a fragment that is null or no
        // longer alive.
        if (route == null || fragment == null || !fragment.isAlive()) {
            return false;
        }
        if (checkSelf && fragment.getArguments() != null && fragment.getArguments().getParcelable("app_route_entity") != null) {
            return false;
        }
        openRoute(fragment, route);
        return true;
    }

    private static void openRoute(AbsFrameworkFragment fragment, AppRouteEntity route) {
        Bundle args = new Bundle();
        args.putString("web_url", MiniAppWebUtils.buildPageUrl(route.getPid(), route.getPath()));
        args.putParcelable("app_route_entity", route);
        args.putBoolean("felxo_fragment_has_playing_bar", false);
        fragment.startFragment(KGFelxoWebFragment.class, args);
    }
}
