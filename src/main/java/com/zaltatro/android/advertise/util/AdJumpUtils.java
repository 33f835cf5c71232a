/*
 * Builds web addresses on the shared H5 host and opens them with NavigationMoreUtils.startWebPage;
 * parseLiveUrl turns a live link into a JSON description that enterLive then tags with its source
 * and opens.
 */
package com.zaltatro.android.advertise.util;

import android.content.Context;
import android.net.Uri;

import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the live and group-voice (Kuqun) pages that ads lead to; the music app serves them as web
 * pages.
 */
public class AdJumpUtils {

    public static void openKuqun(AbsBaseActivity activity, int tab, int groupId, String source) {
        // The source is URI-encoded because it may hold spaces or & that would split the query;
        // tab and group id are numbers and need no encoding.
        NavigationMoreUtils.startWebPage(activity, "酷群", NavigationMoreUtils.H5_HOST + "kuqun/index.html?tab=" + tab
                + "&groupid=" + groupId + "&from=" + Uri.encode(source));
    }

    /**
     * The room of a live address (its last path segment, or the "roomId" parameter) and the
     * address's other parameters.
     */
    public static JSONObject parseLiveUrl(String url) {
        JSONObject live = new JSONObject();
        Uri uri = Uri.parse(url);
        try {
            // Each query parameter becomes a string field, e.g. live/123?x=1 gives {x:"1",
            // roomId:"123"}; an explicit roomId parameter wins over the path.
            for (String name : uri.getQueryParameterNames()) {
                live.put(name, uri.getQueryParameter(name));
            }
            if (!live.has("roomId") && uri.getLastPathSegment() != null) {
                live.put("roomId", uri.getLastPathSegment());
            }
        } catch (JSONException | UnsupportedOperationException e) {
            e.printStackTrace();
        }
        return live;
    }

    public static void enterLive(Context context, AbsFrameworkFragment fragment, JSONObject live, String enterSource,
                                 String enterSourceExtra) {
        try {
            // Writes into the caller's own object, so the caller's live description changes too.
            live.put("source", enterSource);
            live.put("sourceExtra", enterSourceExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the room id and the source reach the address; optString turns a missing roomId into
        // an empty roomid value.
        NavigationMoreUtils.startWebPage(context, "直播", NavigationMoreUtils.H5_HOST + "live/room.html?roomid="
                + Uri.encode(live.optString("roomId")) + "&source=" + Uri.encode(enterSource));
    }

    /**
     * The page description that a jump address holds (a JSON object), or null.
     */
    public static JSONObject parseJumpUrl(String jumpUrl) {
        // Text that is not a JSON object, or null, gives null rather than an exception.
        try {
            return new JSONObject(jumpUrl);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
