/*
 * Keeps two flags in one shared instance and logs each step: onAttach sets attached, and onCreate
 * sets created only if onAttach ran first, so created stays false when onCreate comes first.
 */
package com.zaltatro.common.app;

import com.zaltatro.common.utils.LogUtils;

/**
 * Tracks the application's attach and create steps, so later parts can tell how far the start
 * has come.
 */
public class InviteContract {
    private static final InviteContract instance = new InviteContract();

    private boolean attached;
    private boolean created;

    public static InviteContract getInstance() {
        return instance;
    }

    public void onAttach() {
        attached = true;
        LogUtils.debug("InviteContract", "onAttach");
    }

    public void onCreate() {
        created = attached;
        LogUtils.debug("InviteContract", "onCreate " + created);
    }
}
