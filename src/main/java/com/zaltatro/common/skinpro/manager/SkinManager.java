/*
 * Holds one shared instance whose synchronized init only sets a flag marking the engine as set up.
 */
package com.zaltatro.common.skinpro.manager;

/**
 * The skin engine. The app ships its default skin only.
 */
public class SkinManager {
    private static final SkinManager instance = new SkinManager();

    private boolean initialized;

    public static SkinManager getInstance() {
        return instance;
    }

    public synchronized void init() {
        initialized = true;
    }
}
