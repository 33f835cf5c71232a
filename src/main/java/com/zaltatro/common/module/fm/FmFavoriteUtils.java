/*
 * Keeps favourite station ids as decimal strings in a string set under the key stations of the
 * fm_favorites preferences; isFavorite reads that set and setFavorite writes a grown copy back.
 */
package com.zaltatro.common.module.fm;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The radio stations the user likes, by id, kept in shared preferences.
 */
public class FmFavoriteUtils {

    private static Set<String> stations() {
        return KGCommonApplication.getContext().getSharedPreferences("fm_favorites", Context.MODE_PRIVATE)
                .getStringSet("stations", new HashSet<String>());
    }

    public static boolean isFavorite(long id) {
        return stations().contains(String.valueOf(id));
    }

    public static void setFavorite(long id) {
        // Copies first, because the set returned by getStringSet must not be changed in place.
        Set<String> stations = new HashSet<>(stations());
        // Adding an id that is already present leaves the set as it was.
        stations.add(String.valueOf(id));
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // isFavorite call straight after already sees the new id.
        KGCommonApplication.getContext().getSharedPreferences("fm_favorites", Context.MODE_PRIVATE)
                .edit().putStringSet("stations", stations).apply();
    }
}
