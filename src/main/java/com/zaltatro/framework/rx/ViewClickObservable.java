/*
 * Turns a view's clicks into an Observable that emits null for each click. Each subscription sets
 * the view's single click listener, so a newer subscriber takes the clicks from an older one.
 */
package com.zaltatro.framework.rx;

import android.view.View;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * A view's clicks as an observable; unsubscribing takes the click listener off the view.
 */
public class ViewClickObservable {

    public static Observable<Void> clicks(final View view) {
        return Observable.unsafeCreate(subscriber -> {
            view.setOnClickListener(v -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                }
            });
            subscriber.add(Subscriptions.create(() -> view.setOnClickListener(null)));
        });
    }
}
