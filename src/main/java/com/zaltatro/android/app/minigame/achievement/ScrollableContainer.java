/*
 * One method: each implementer returns the view that actually scrolls.
 */
package com.zaltatro.android.app.minigame.achievement;

import android.view.View;

/**
 * A tab whose content scrolls in a view of its own, which the tab host scrolls with.
 */
public interface ScrollableContainer {
    View getScrollableView();
}
