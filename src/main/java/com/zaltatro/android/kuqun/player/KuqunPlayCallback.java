/*
 * Base of the listeners for single clips; each instance carries a callType fixed at construction,
 * and both events are declared to throw RemoteException.
 */
package com.zaltatro.android.kuqun.player;

import android.os.RemoteException;

/**
 * Hears the playback service play one voice clip: when it starts and when it stops. The path is
 * the clip's file or URL as given to the service.
 */
public abstract class KuqunPlayCallback {
    protected final int callType;

    public KuqunPlayCallback(int callType) {
        this.callType = callType;
    }

    public abstract void onPlayStart(String path, boolean isDownload) throws RemoteException;

    /**
     * state and code tell why it stopped (0: played to the end).
     */
    public abstract void onPlayStop(String path, int state, boolean isDownload, int code) throws RemoteException;
}
