/*
 * Opens live rooms as web pages through NavigationMoreUtils.startWebPage with a fixed title,
 * building the URL from H5_HOST, a path and a query.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.net.Uri;

import com.zaltatro.android.app.NavigationMoreUtils;

/**
 * Entering the live rooms, which the music app serves as web pages.
 */
public class RoomEnterUtils {

    /** A room that the live service picks; source tells where the entry came from. */
    public static void enterRoom(Context context, String source) {
        // Uri.encode escapes & and =, so a source such as "a&b" arrives as "a%26b" and stays one
        // parameter.
        NavigationMoreUtils.startWebPage(context, "直播", NavigationMoreUtils.H5_HOST + "live/room.html?source=" + Uri.encode(source));
    }

    /** The given room; source tells where the entry came from. */
    public static void enterRoom(Context context, String roomId, String source) {
        // Both values are encoded in the same way, and roomid comes before source in the query.
        NavigationMoreUtils.startWebPage(context, "直播", NavigationMoreUtils.H5_HOST + "live/room.html?roomid="
                + Uri.encode(roomId) + "&source=" + Uri.encode(source));
    }
}
