/*
 * One shared instance creates its seek bar on the first request, using the application context,
 * and hands back the same bar afterwards.
 */
package com.zaltatro.android.app.personalfm.middlepage;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.widget.KGSeekBar;

/**
 * The personal FM's middle page: its progress bar follows the playing song while the FM plays.
 */
public class MiddlePageManager {
    private static final MiddlePageManager instance = new MiddlePageManager();

    private KGSeekBar progressView;

    public static MiddlePageManager getInstance() {
        return instance;
    }

    /**
     * Every call after the first returns the one bar, and a view can sit in only one parent at a
     * time.
     */
    public KGSeekBar getProgressView() {
        if (progressView == null) {
            progressView = new KGSeekBar(KGCommonApplication.getContext());
        }
        return progressView;
    }
}
