/*
 * Callbacks the playback service's recorder makes as a recording starts, runs and finishes. Each
 * may throw RemoteException, because it can be invoked through a binder from another process.
 */
package com.zaltatro.framework.service.callback;

import android.os.RemoteException;

/**
 * Hears the playback service's recorder.
 */
public interface RecordListener {

    void onRecordStart() throws RemoteException;

    void onRecordProgress(int id, int progress) throws RemoteException;

    void onRecordInfo(int id, int storage) throws RemoteException;

    /**
     * duration is the clip's length in milliseconds, file the recorded file.
     */
    void onRecordComplete(long duration, String file) throws RemoteException;
}
