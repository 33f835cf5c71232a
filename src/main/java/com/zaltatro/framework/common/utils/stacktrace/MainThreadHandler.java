/*
 * A Handler that uses the main looper unless another looper is passed in.
 */
package com.zaltatro.framework.common.utils.stacktrace;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main looper unless another looper is given.
 */
public class MainThreadHandler extends Handler {

    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
