/*
 * Logs the application's attach and create steps, and keeps each object passed to watchRef as a
 * weak reference in one list. Each watchRef call requests a collection, then logs every earlier
 * watched object that is still reachable.
 */
package com.zaltatro.common.app.debug.impl;

import android.app.Application;
import android.util.Log;

import com.zaltatro.common.app.devtools.IDebugApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Debug-build tooling: keeps weak references to objects that should be freed and logs those that
 * are still alive after a collection.
 */
public class DebugApplication implements IDebugApp {
    private final List<WeakReference<Object>> watched = new ArrayList<>();

    @Override
    public void onAttach(Application app) {
        Log.d("DebugApplication", "attach " + app.getPackageName());
    }

    @Override
    public void onCreate(Application app) {
        Log.d("DebugApplication", "create " + app.getPackageName());
    }

    @Override
    public synchronized void watchRef(Object object) {
        watched.add(new WeakReference<>(object));
        System.gc();
        for (WeakReference<Object> ref : watched) {
            // The object just added is skipped, since the caller still holds it.
            if (ref.get() != null && ref.get() != object) {
                Log.w("DebugApplication", "still alive: " + ref.get());
            }
        }
    }
}
