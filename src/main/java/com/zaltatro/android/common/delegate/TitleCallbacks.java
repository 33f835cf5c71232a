/*
 * A listener for taps on the title bar's menu button, set through
 * TitleDelegate.setOnMenuClickListener.
 */
package com.zaltatro.android.common.delegate;

import android.view.View;

/**
 * Callbacks of the title bar.
 */
public interface TitleCallbacks {

    interface OnMenuClickListener {
        void onMenuClick(View view);
    }
}
