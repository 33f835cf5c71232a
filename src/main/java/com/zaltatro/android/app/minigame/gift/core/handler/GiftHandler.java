/*
 * Its calls pair a GiftView with an int type through bindView and getView, take one GiftItem at a
 * time through handle, and end with release.
 */
package com.zaltatro.android.app.minigame.gift.core.handler;

import com.zaltatro.android.app.minigame.gift.core.view.GiftView;
import com.zaltatro.android.app.minigame.gift.data.GiftItem;

/**
 * Shows gifts on the views bound to it by view type.
 */
public interface GiftHandler {
    GiftView getView(int type);

    void bindView(GiftView view, int type);

    void handle(GiftItem gift);

    boolean hasPending();

    void release();
}
