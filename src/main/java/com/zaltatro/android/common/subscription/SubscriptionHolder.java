/*
 * Collects one page's Rx subscriptions in a CompositeSubscription so that a single call ends them
 * all.
 */
package com.zaltatro.android.common.subscription;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds a page's running subscriptions so that they can be ended together.
 */
public class SubscriptionHolder {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public static SubscriptionHolder create() {
        return new SubscriptionHolder();
    }

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void unsubscribe() {
        // clear() unsubscribes everything but leaves the composite open, so add() still works
        // after this call.
        subscriptions.clear();
    }
}
