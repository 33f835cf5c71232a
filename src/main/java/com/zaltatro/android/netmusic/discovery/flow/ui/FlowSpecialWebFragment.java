/*
 * Starts this web fragment with the title, url, source path and playing-bar flag as arguments;
 * loading and showing the page are left to KGFelxoWebFragment.
 */
package com.zaltatro.android.netmusic.discovery.flow.ui;

import android.os.Bundle;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * A web page of the discovery flow (an account's page and the like).
 */
public class FlowSpecialWebFragment extends KGFelxoWebFragment {

    /**
     * @param identifier    the source path of the page, for statistics
     * @param hasPlayingBar whether the page shows the playing bar
     * @param fromSplash    the page was opened from the splash ad; the page's splash statistics
     *                      need the splash id, which only the embedded-page jump passes
     */
    public static void startFragment(AbsFrameworkFragment fo, String title, String url, String identifier,
                                     boolean hasPlayingBar, boolean fromSplash) {
        // The identifier is stored under source_path, and hasPlayingBar under
        // felxo_fragment_has_playing_bar.
        Bundle args = new Bundle();
        args.putString("web_title", title);
        args.putString("web_url", url);
        args.putString("source_path", identifier);
        args.putBoolean("felxo_fragment_has_playing_bar", hasPlayingBar);
        fo.startFragment(FlowSpecialWebFragment.class, args);
    }
}
