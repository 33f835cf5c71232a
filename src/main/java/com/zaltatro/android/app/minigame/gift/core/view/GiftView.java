/*
 * Its one call passes the gift together with a Runnable, so a caller can wait for onDone before
 * passing the next gift.
 */
package com.zaltatro.android.app.minigame.gift.core.view;

import com.zaltatro.android.app.minigame.gift.data.GiftItem;

/**
 * A view that shows gifts, one at a time: it calls onDone when the gift's show has ended.
 */
public interface GiftView {
    void show(GiftItem gift, Runnable onDone);
}
