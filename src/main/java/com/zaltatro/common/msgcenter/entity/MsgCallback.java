/*
 * A binder interface whose Stub registers itself under a fixed descriptor, so code holding the
 * binder in the same process gets the object back through asInterface.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told by the message-centre service of new messages of the key it subscribed to. It lives in
 * the app's main process, so its binder is the callback object itself.
 */
public interface MsgCallback extends IInterface {

    /** isNew: the messages just arrived; returns how they were taken. */
    int onNewMsgs(MsgEntity[] msgs, boolean isNew, int opType) throws RemoteException;

    abstract class Stub extends Binder implements MsgCallback {
        private static final String DESCRIPTOR = "com.zaltatro.common.msgcenter.entity.MsgCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MsgCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Only a local object is returned; a binder from another process, or one attached
            // under another descriptor, gives null, since no proxy is built here.
            return local instanceof MsgCallback ? (MsgCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
