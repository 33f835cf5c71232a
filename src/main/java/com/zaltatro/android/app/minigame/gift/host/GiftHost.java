/*
 * Lets gift code reach a page's dispatcher through one getter, without knowing the page's own
 * class.
 */
package com.zaltatro.android.app.minigame.gift.host;

import com.zaltatro.android.app.minigame.gift.dispatch.GiftDispatcher;

/**
 * A page that shows the gifts sent in a game; its dispatcher decides which view shows a gift.
 */
public interface GiftHost {
    GiftDispatcher getGiftDispatcher();
}
