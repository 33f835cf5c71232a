/*
 * Keeps favourite songs as a string set in one private preferences file, with one entry per song.
 * isFavorite and setFavorite share the key rule, so a lookup finds a song only with the same hash
 * and mix id it was saved with. Entries are only ever added here.
 */
package com.zaltatro.common.utils;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The user's favourite songs, by hash and mix id, kept in shared preferences.
 */
public class FavoriteUtils {
    private static final String PREFS = "favorite_songs";
    private static final String KEY = "songs";

    private static String key(String hash, long mixId) {
        // A positive mix id wins over the hash: mix id 7 gives "id:7" whatever the hash, while mix
        // id 0 with hash abc gives "hash:abc".
        return mixId > 0 ? "id:" + mixId : "hash:" + hash;
    }

    private static Set<String> songs() {
        return KGCommonApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(KEY, new HashSet<String>());
    }

    public static boolean isFavorite(String hash, long mixId) {
        return songs().contains(key(hash, mixId));
    }

    public static void setFavorite(String hash, long mixId) {
        // Copies the stored set before adding, because the set that shared preferences returns
        // must not be changed in place.
        Set<String> songs = new HashSet<>(songs());
        songs.add(key(hash, mixId));
        KGCommonApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putStringSet(KEY, songs).apply();
    }
}
