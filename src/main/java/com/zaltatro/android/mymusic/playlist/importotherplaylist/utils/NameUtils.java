/*
 * Turns null into "" and otherwise decodes HTML entities and then trims, so " a&amp;b " becomes
 * "a&b".
 */
package com.zaltatro.android.mymusic.playlist.importotherplaylist.utils;

import android.text.Html;

public class NameUtils {

    /**
     * A name as the server sends it (HTML entities, surrounding blanks) made fit to show.
     */
    public static String format(String name) {
        return name == null ? "" : Html.fromHtml(name).toString().trim();
    }
}
