/*
 * Adds ad tracking parameters to a page address with Uri's builder, which encodes their values.
 */
package com.zaltatro.android.advertise.util;

import android.net.Uri;
import android.text.TextUtils;

public class AdUrlBuilder {

    /**
     * The ad's page address with the ad's id and position, so the page can tell where it was
     * opened from.
     */
    public static String appendAdParams(String url, int adId, String position) {
        // A null or empty address comes back as it is; a null position is sent as an empty value.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("ad_id", String.valueOf(adId))
                .appendQueryParameter("ad_position", position == null ? "" : position).build().toString();
    }
}
