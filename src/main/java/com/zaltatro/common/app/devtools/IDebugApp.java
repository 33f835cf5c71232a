/*
 * Hooks that the application calls on attach and on create, plus a request to watch an object.
 */
package com.zaltatro.common.app.devtools;

import android.app.Application;

/**
 * Debug-build tooling that the application drives.
 */
public interface IDebugApp {
    void onAttach(Application app);

    void onCreate(Application app);

    void watchRef(Object object);
}
