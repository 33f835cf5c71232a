/*
 * Holds the authority and the playlist uri that KGProvider's matcher accepts, so the two must
 * change together.
 */
package com.zaltatro.framework.database;

import android.net.Uri;

/**
 * Uris of the music database's content provider, {@link KGProvider}.
 */
public class KGProviderContract {
    public static final String AUTHORITY = "com.zaltatro.android.pw.provider";

    public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/playlists");
}
