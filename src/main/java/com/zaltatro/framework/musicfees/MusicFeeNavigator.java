/*
 * Builds the addresses of the VIP centre pages and opens them through
 * NavigationMoreUtils.startWebPage, always with the same page title. Two methods add source and
 * type, and one of them also tab and from, to a path under H5_HOST. openVipPageWithUrl adds to the
 * url it is given instead.
 */
package com.zaltatro.framework.musicfees;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.zaltatro.android.app.NavigationMoreUtils;

/**
 * Opening the fee pages: the VIP centre is a web page of the music app.
 */
public class MusicFeeNavigator {

    /** source: where it was opened; type: the VIP kind shown first. */
    public static void startVipCenter(Activity activity, int source, int type) {
        NavigationMoreUtils.startWebPage(activity, "会员中心", NavigationMoreUtils.H5_HOST + "vip/index.html?source=" + source + "&type=" + type);
    }

    /** The VIP page at url (an ad's or a campaign's); identifier says where it was opened from. */
    public static void openVipPageWithUrl(Context context, int source, String fo, int type, boolean fromPlayer,
                                          String url, String extra, String identifier) {
        // Uri.Builder encodes the added parameters and keeps any query the url already has. A null
        // identifier is sent as an empty from value.
        NavigationMoreUtils.startWebPage(context, "会员中心", Uri.parse(url).buildUpon()
                .appendQueryParameter("source", String.valueOf(source))
                .appendQueryParameter("from", identifier == null ? "" : identifier).build().toString());
    }

    /** The VIP centre on the given tab. */
    public static void openVipPage(Context context, int source, int type, int tab, String identifier) {
        // Only identifier needs encoding, since the others are ints. With source 3, type 1, tab 2
        // and a null identifier, the query ends source=3&type=1&tab=2&from=.
        NavigationMoreUtils.startWebPage(context, "会员中心", NavigationMoreUtils.H5_HOST + "vip/index.html?source=" + source
                + "&type=" + type + "&tab=" + tab + "&from=" + Uri.encode(identifier == null ? "" : identifier));
    }
}
