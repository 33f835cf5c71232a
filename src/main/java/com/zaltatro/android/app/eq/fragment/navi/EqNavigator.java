/*
 * Opens the sound-effect pages through NavigationMoreUtils.startWebPage, always with the same
 * title and with the fragment's activity as context.
 */
package com.zaltatro.android.app.eq.fragment.navi;

import android.net.Uri;

import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;

import org.json.JSONObject;

/**
 * Opens the sound-effect pages, which the music app serves as web pages.
 */
public class EqNavigator {

    /**
     * The sound effects on the page that jumpType names (1 effects, 2 equaliser, 3 DJ).
     */
    public static void openByJumpType(AbsFrameworkFragment fragment, int jumpType) {
        // jumpType is written as it is: 2 gives eq/index.html?type=2.
        NavigationMoreUtils.startWebPage(fragment.getActivity(), "音效", NavigationMoreUtils.H5_HOST + "eq/index.html?type=" + jumpType);
    }

    /**
     * One effect, as the params (effectId, effectType) name it.
     */
    public static void openEffectDetail(AbsFrameworkFragment fragment, JSONObject params) {
        // A missing effectId or effectType becomes an empty value through optString.
        NavigationMoreUtils.startWebPage(fragment.getActivity(), "音效", NavigationMoreUtils.H5_HOST + "eq/detail.html?id="
                + Uri.encode(params.optString("effectId")) + "&type=" + Uri.encode(params.optString("effectType")));
    }
}
