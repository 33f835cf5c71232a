/*
 * Builds the web address of a short-video page and opens it through
 * NavigationMoreUtils.startWebPage with a page title. The url method joins the web host, the page
 * name and the URL-encoded JSON of params. The open methods add their own query values, from and
 * source, after it.
 */
package com.zaltatro.fanxing.livelist;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.zaltatro.android.app.NavigationMoreUtils;

import org.json.JSONObject;

/**
 * Opens the short-video pages, which the live service serves as web pages; the page description
 * goes with them as the "params" parameter.
 */
public class ShortVideoNavigator {

    private static String url(String page, JSONObject params) {
        // A null params is sent as an empty JSON object. For example, page play with {"id":1}
        // gives …shortvideo/play.html?params=%7B%22id%22%3A1%7D.
        return NavigationMoreUtils.H5_HOST + "shortvideo/" + page + ".html?params="
                + Uri.encode(params == null ? "{}" : params.toString());
    }

    public static void openShortVideo(Fragment fragment, JSONObject params, int from) {
        // A null fragment passes a null context on to startWebPage. The from value is appended as
        // is, for example &from=3.
        NavigationMoreUtils.startWebPage(fragment == null ? null : fragment.getContext(), "小视频", url("play", params) + "&from=" + from);
    }

    public static void openMusicCollection(Fragment fragment, JSONObject params, int from, String source) {
        // Only source is encoded here, because from is a number.
        NavigationMoreUtils.startWebPage(fragment == null ? null : fragment.getContext(), "音乐集合",
                url("music", params) + "&from=" + from + "&source=" + Uri.encode(source));
    }

    public static void openPage(Context context, String pageType, JSONObject params) {
        NavigationMoreUtils.startWebPage(context, "小视频", url(pageType, params));
    }
}
