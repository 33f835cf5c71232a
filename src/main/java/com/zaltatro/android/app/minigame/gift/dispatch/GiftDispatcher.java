/*
 * Declares how a gift item is mapped to a display type, bound to a view, dispatched for display
 * and finally released.
 */
package com.zaltatro.android.app.minigame.gift.dispatch;

import com.zaltatro.android.app.minigame.gift.core.view.GiftView;
import com.zaltatro.android.app.minigame.gift.data.GiftItem;

public interface GiftDispatcher {

    void bindView(GiftView giftView, int type);

    int resolveType(GiftItem gift);

    void dispatch(GiftItem item);

    boolean canHandle(int type);

    boolean hasPending();

    void release();

}
