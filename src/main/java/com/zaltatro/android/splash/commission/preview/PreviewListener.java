/*
 * Callbacks the presenter uses to reach its screen: a context and a request to close it.
 */
package com.zaltatro.android.splash.commission.preview;

import android.content.Context;

/**
 * The preview screen, as its presenter sees it.
 */
public interface PreviewListener {
    /**
     * The user is done: the screen closes.
     */
    void onFinish();

    Context getContext();
}
