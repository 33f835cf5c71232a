/*
 * handle queues each gift, and showNext drains the queue while no gift is on screen. The showing
 * flag keeps the views running one at a time. Each view's completion Runnable clears the flag and
 * pulls the next gift.
 */
package com.zaltatro.android.app.minigame.gift.core.handler;

import android.util.SparseArray;

import com.zaltatro.android.app.minigame.gift.core.view.GiftView;
import com.zaltatro.android.app.minigame.gift.data.GiftItem;
import com.zaltatro.android.app.minigame.gift.host.GiftHost;

import java.util.ArrayDeque;

/**
 * Shows gifts in the order they came, one at a time, each on the view of its view type (as the
 * host's dispatcher resolves it); a gift whose view isn't bound is dropped.
 */
public class DefaultGiftHandler implements GiftHandler {
    private final GiftHost host;
    private final SparseArray<GiftView> views = new SparseArray<>();
    private final ArrayDeque<GiftItem> pending = new ArrayDeque<>();
    private boolean showing;

    public DefaultGiftHandler(GiftHost host) {
        this.host = host;
    }

    @Override
    public GiftView getView(int type) {
        return views.get(type);
    }

    @Override
    public void bindView(GiftView view, int type) {
        views.put(type, view);
    }

    @Override
    public void handle(GiftItem gift) {
        pending.add(gift);
        showNext();
    }

    private void showNext() {
        // Gifts whose resolved type has no bound view are polled and dropped in the same loop, so
        // a run of them never holds up later gifts.
        while (!showing && !pending.isEmpty()) {
            GiftItem gift = pending.poll();
            GiftView view = views.get(host.getGiftDispatcher().resolveType(gift));
            if (view == null) {
                continue;
            }
            showing = true;
            // If a view calls the Runnable before show returns, the nested showNext takes over,
            // and this loop then stops because showing is set or the queue is empty.
            view.show(gift, new Runnable() {
                @Override
                public void run() {
                    showing = false;
                    showNext();
                }
            });
        }
    }

    @Override
    public boolean hasPending() {
        return showing || !pending.isEmpty();
    }

    @Override
    public void release() {
        // Queued gifts are dropped, and views must be bound again before any further gift can
        // show.
        pending.clear();
        views.clear();
        showing = false;
    }
}
