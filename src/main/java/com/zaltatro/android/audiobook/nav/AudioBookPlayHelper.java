/*
 * Opens the audiobook player web page, passing autoPlay as a query parameter.
 */
package com.zaltatro.android.audiobook.nav;

import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * Playing audiobooks.
 */
public class AudioBookPlayHelper {

    /** Opens the audiobook player page; autoPlay starts the last book there. */
    public static void playAudioBook(boolean autoPlay, AbsFrameworkFragment fragment) {
        // fragment must not be null, since getActivity is called on it directly; autoPlay is sent
        // as 1 or 0.
        NavigationMoreUtils.startWebPage(fragment.getActivity(), "有声书",
                NavigationMoreUtils.H5_HOST + "audiobook/player.html?autoplay=" + (autoPlay ? 1 : 0));
    }
}
