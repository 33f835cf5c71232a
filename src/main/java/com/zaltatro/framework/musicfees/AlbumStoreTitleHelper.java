/*
 * Wires up the album store's title menu. isTitleMenuEnabled reads the remote setting,
 * bindTitleMenu gives a click listener to the fragment's title delegate, and onTitleMenuClick
 * opens the purchased-albums page, passing its url and title as extras.
 */
package com.zaltatro.framework.musicfees;

import android.content.Intent;

import com.zaltatro.android.app.about.AbsCopyrightFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleCallbacks;
import com.zaltatro.common.config.ConfigManager;

/**
 * The title menu of the album store: the user's purchased digital albums, offered while the
 * paid digital-album store is open (remote configuration "album_store_paid" not "0").
 */
public class AlbumStoreTitleHelper {
    static final String PURCHASED_URL = "https://h5.musicapp.example/album/purchased";

    public static boolean isTitleMenuEnabled() {
        // Any value other than the exact string "0" turns the menu on, a null value included.
        return !"0".equals(ConfigManager.getInstance().getString("album_store_paid"));
    }

    public static void bindTitleMenu(DelegateFragment fragment, TitleCallbacks.OnMenuClickListener listener) {
        fragment.getTitleDelegate().setOnMenuClickListener(listener);
    }

    /**
     * Opens the purchased albums.
     */
    public static void onTitleMenuClick(DelegateFragment fragment) {
        // The page address and title travel as the "url" and "title" extras.
        fragment.startActivity(new Intent(fragment.getActivity(), AbsCopyrightFragment.class)
                .putExtra("url", PURCHASED_URL).putExtra("title", "已购专辑"));
    }
}
