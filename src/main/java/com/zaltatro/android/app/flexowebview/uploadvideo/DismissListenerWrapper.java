/*
 * Adapts the platform's dismiss listener to a callback interface of its own. A null callback is
 * allowed and turns each dismissal into a no-op.
 */
package com.zaltatro.android.app.flexowebview.uploadvideo;

import android.content.DialogInterface;

/**
 * A dismiss listener that hands the dismissal to a page's callback.
 */
public class DismissListenerWrapper implements DialogInterface.OnDismissListener {
    /**
     * Fixed at construction; the wrapper never changes which callback it calls.
     */
    private final OnDismissCallback callback;

    public interface OnDismissCallback {
        void onDismiss(DialogInterface dialog);
    }

    public DismissListenerWrapper(OnDismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismiss(dialog);
        }
    }
}
