/*
 * Process-wide singleton holding a volatile connected flag, so a value written on one thread is
 * seen by readers on others.
 */
package com.zaltatro.framework.service.ipc.core.network;

/**
 * The network state as the playback service knows it.
 */
public class NetStateNotifier {
    private static final NetStateNotifier instance = new NetStateNotifier();

    private volatile boolean networkConnected;

    public static NetStateNotifier getInstance() {
        return instance;
    }

    public void setNetworkConnected(boolean connected) {
        networkConnected = connected;
    }
}
