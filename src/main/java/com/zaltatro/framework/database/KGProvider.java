/*
 * Exposes the playlist table for reading through a ContentProvider. The static UriMatcher accepts
 * only the playlists path under the contract's authority. query passes the caller's projection,
 * selection, arguments and sort order straight to the database. The helper is fetched once in
 * onCreate and reused by every query. Insert, update and delete always throw, and getType returns
 * no type.
 */
package com.zaltatro.framework.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the music database for other parts of the app: {@link KGProviderContract#PLAYLIST_URI}
 * is the playlist table.
 */
public class KGProvider extends ContentProvider {
    private static final int PLAYLISTS = 1;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(KGProviderContract.AUTHORITY, "playlists", PLAYLISTS);
    }

    private KGDatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = KGDatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any other uri is rejected with IllegalArgumentException, including one with an id
        // segment after playlists.
        if (MATCHER.match(uri) != PLAYLISTS) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        // The cursor comes back open, and the caller must close it.
        return helper.getDatabase().query("kugou_playlists", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
