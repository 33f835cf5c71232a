/*
 * A tab fragment of the album store and concerts page whose only work of its own is passing a skin
 * change on to its swipe delegate, skipped when there is none.
 */
package com.zaltatro.android.netmusic.ui;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * A tab of the album store and concerts page.
 */
public class AlbumConcertSubFragment extends DelegateFragment {

    /**
     * Redraws the page's own tabs, if it has any, in the current skin.
     */
    public void updateSkin() {
        if (getSwipeDelegate() != null) {
            getSwipeDelegate().updateSkin();
        }
    }
}
