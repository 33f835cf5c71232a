/*
 * Collects the subscriptions a presenter registers, so that onDetach can end them all at once.
 */
package com.zaltatro.android.audiobook;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters that run requests: what they subscribe ends when the page detaches.
 */
public class BasePresenter {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    public void onDetach() {
        // In RxJava, clear unsubscribes everything but leaves the composite usable, so
        // subscriptions added after a re-attach still work.
        subscriptions.clear();
    }
}
