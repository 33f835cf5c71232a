/*
 * Logs an error naming the current thread whenever check() runs on any thread but the main
 * looper's; it only logs and never throws.
 */
package com.zaltatro.android.common.utils;

import android.os.Looper;

import com.zaltatro.common.utils.LogUtils;

/**
 * Watches that list data changes on the main thread, where the lists read it.
 */
public class DataStateChecker {

    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtils.e("DataStateChecker", "list data changed off the main thread: " + Thread.currentThread().getName());
        }
    }
}
