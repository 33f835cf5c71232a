/*
 * Adapts KuqunPlayCallback for voice clips: the generic start and stop events are forwarded
 * unchanged to onVoicePlayStart and onVoicePlayEnd, so subclasses implement only the voice-named
 * pair, while callType still goes to the base constructor.
 */
package com.zaltatro.android.kuqun.player;

import android.os.RemoteException;

/**
 * A voice clip callback that names its events voice-play start and end.
 */
public abstract class BaseVoicePlayCallback extends KuqunPlayCallback {

    public BaseVoicePlayCallback(int callType) {
        super(callType);
    }

    public abstract void onVoicePlayStart(String path, boolean isDownload) throws RemoteException;

    public abstract void onVoicePlayEnd(String path, int state, boolean isDownload, int code) throws RemoteException;

    @Override
    public void onPlayStart(String path, boolean isDownload) throws RemoteException {
        onVoicePlayStart(path, isDownload);
    }

    @Override
    public void onPlayStop(String path, int state, boolean isDownload, int code) throws RemoteException {
        onVoicePlayEnd(path, state, isDownload, code);
    }
}
