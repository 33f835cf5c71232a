/*
 * Each entry builds a url on H5_HOST and opens it through NavigationMoreUtils.startWebPage. The
 * radio detail, category and AI pages take their id and title from a JSON object, with a fixed
 * default title for each.
 */
package com.zaltatro.android.app.entry;

import android.net.Uri;
import android.os.Bundle;

import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;

import org.json.JSONObject;

/**
 * Opening the entries of the app's home: light apps, radio.
 */
public class EntryNavigator {

    /** The light-app (mini-app) list. */
    public static void openLightApp() {
        // Uses the application context, so with no page stack shown the page opens as a new-task
        // activity.
        NavigationMoreUtils.startWebPage(KGCommonApplication.getContext(), "轻应用", NavigationMoreUtils.H5_HOST + "lightapp/index.html");
    }

    /** The audiobook and radio home. */
    public static void openRadioHome(Bundle args) {
        // args must be non-null, and a missing key_identifier gives an empty from value.
        NavigationMoreUtils.startWebPage(KGCommonApplication.getContext(), "有声电台", NavigationMoreUtils.H5_HOST
                + "radio/index.html?from=" + Uri.encode(args.getString("key_identifier", "")));
    }

    /** A radio's page, as the params (its "id") name it. */
    public static void openRadioDetail(AbsFrameworkFragment fragment, JSONObject params, boolean autoPlay, Bundle args) {
        // optString returns "" for a missing id, and a missing title falls back to the default
        // given here. No id and autoPlay true give detail.html?id=&autoplay=1.
        NavigationMoreUtils.startWebPage(fragment.getActivity(), params.optString("title", "电台"), NavigationMoreUtils.H5_HOST
                + "radio/detail.html?id=" + Uri.encode(params.optString("id")) + "&autoplay=" + (autoPlay ? 1 : 0));
    }

    /** A radio category, as the params (its "id") name it. */
    public static void openRadioCategory(AbsFrameworkFragment fragment, JSONObject params, Bundle args) {
        // Uses the same id and title rules as openRadioDetail, without autoplay.
        NavigationMoreUtils.startWebPage(fragment.getActivity(), params.optString("title", "电台分类"), NavigationMoreUtils.H5_HOST
                + "radio/category.html?id=" + Uri.encode(params.optString("id")));
    }

    /** An AI radio's page, as the params (its "id") name it. */
    public static void openAiRadioDetail(AbsFrameworkFragment fragment, JSONObject params, Bundle args) {
        NavigationMoreUtils.startWebPage(fragment.getActivity(), params.optString("title", "AI电台"), NavigationMoreUtils.H5_HOST
                + "radio/ai.html?id=" + Uri.encode(params.optString("id")));
    }
}
