/*
 * Ends RxJava subscriptions in one call without the caller checking each one for null.
 */
package com.zaltatro.common.useraccount.utils;

import rx.Subscription;

/**
 * RxJava helpers.
 */
public class RxUtils {

    /** Ends each subscription that is still running; nulls are skipped. */
    public static void unsubscribe(Subscription... subscriptions) {
        for (Subscription subscription : subscriptions) {
            // Already-ended subscriptions are skipped, so calling this twice is harmless.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
