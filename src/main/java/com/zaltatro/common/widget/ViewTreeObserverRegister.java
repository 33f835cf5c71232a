/*
 * Holds at most one pre-draw listener on one view's tree. observe replaces any earlier
 * registration, and destroy removes it.
 */
package com.zaltatro.common.widget;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Holds one pre-draw listener on a view's tree until destroy().
 */
public class ViewTreeObserverRegister {
    private View view;
    private ViewTreeObserver.OnPreDrawListener listener;

    public void observe(View view, ViewTreeObserver.OnPreDrawListener listener) {
        // Removes the previous listener first, so only one registration is ever held.
        destroy();
        this.view = view;
        this.listener = listener;
        // view must be non-null; the listener goes on the observer the view has now.
        view.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    public void destroy() {
        if (view != null) {
            // Removal asks the view for its current observer, and a second destroy does nothing
            // because view is then null.
            view.getViewTreeObserver().removeOnPreDrawListener(listener);
            view = null;
            listener = null;
        }
    }
}
