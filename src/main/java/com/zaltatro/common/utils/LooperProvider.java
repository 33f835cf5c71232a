/*
 * Gives the main thread's looper by passing straight through to Looper.getMainLooper.
 */
package com.zaltatro.common.utils;

import android.os.Looper;

/**
 * The loopers that the app's handlers run on.
 */
public class LooperProvider {

    public static Looper getMainLooper() {
        return Looper.getMainLooper();
    }
}
