/*
 * Keeps id-to-callback registrations in a concurrent map. invoke looks the id up and runs the
 * callback on the caller's thread, so the reply is already in data when invoke returns. post is
 * invoke with failures logged instead of thrown.
 */
package com.zaltatro.framework.service.ipc.core.dispatch;

import android.os.Bundle;
import android.os.RemoteException;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends commands to the part that carries them out, by id (1011: the favourites). The main
 * process hosts them all; it registers each id's {@link IpcCallback} when it starts.
 */
public class IpcDispatcher {
    private static final ConcurrentHashMap<Integer, IpcCallback> callbacks = new ConcurrentHashMap<>();

    public static void register(int id, IpcCallback callback) {
        // A second registration for the same id replaces the first.
        callbacks.put(id, callback);
    }

    /** Whether this process carries out the commands of id itself. */
    public static boolean isSupported(int id) {
        return KGCommonApplication.isForeProcess();
    }

    /** Runs the command and waits for it; its reply is in data. */
    public static void invoke(int id, int command, Bundle data) throws IpcServiceException, RemoteException {
        IpcCallback callback = callbacks.get(id);
        if (callback == null) {
            // An unregistered id fails loudly instead of dropping the command, so callers of
            // invoke know the reply is missing.
            throw new IpcServiceException("no host for " + id);
        }
        callback.onCall(command, data);
    }

    /** Runs the command; nothing comes back. */
    public static void post(int id, int command, Bundle data) {
        try {
            invoke(id, command, data);
        } catch (IpcServiceException | RemoteException e) {
            com.zaltatro.common.utils.LogUtils.e(e);
        }
    }
}
