/*
 * Clears Glide's in-memory image cache when the application context exists; without a context it
 * does nothing.
 */
package com.zaltatro.android.common.utils;

import com.bumptech.glide.Glide;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * Frees what a closed task kept in memory (decoded images).
 */
public class ResourceCleaner {

    public static void release() {
        if (KGCommonApplication.getContext() != null) {
            Glide.get(KGCommonApplication.getContext()).clearMemory();
        }
    }
}
