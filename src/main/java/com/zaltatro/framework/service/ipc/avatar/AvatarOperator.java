/*
 * Binder interface of the avatar operator. Stub attaches itself under DESCRIPTOR. asInterface
 * hands back the binder's local object when that object implements AvatarOperator. No proxy class
 * exists, so a binder from another process yields null, and callers must treat that like a missing
 * service.
 */
package com.zaltatro.framework.service.ipc.avatar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zaltatro.common.player.model.AvatarInfo;

/**
 * The singer-avatar operator, published under "@2:@manual:LyrAvatarOperator". It runs in the app's
 * main process, so its binder hands the caller the object itself.
 */
public interface AvatarOperator extends IInterface {

    abstract class Stub extends Binder implements AvatarOperator {
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.avatar.AvatarOperator";

        public Stub() {
            // Registering the local interface lets queryLocalInterface on this binder return the
            // object itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static AvatarOperator asInterface(IBinder binder) {
            if (binder == null) {
                // A missing binder gives null rather than throwing.
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface answers only for an object attached in this process; a remote
            // binder returns null here.
            return local instanceof AvatarOperator ? (AvatarOperator) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so publishing asBinder() publishes this object.
            return this;
        }
    }

    String getAvatarUrl() throws RemoteException;

    String getAvatarName() throws RemoteException;

    String getAvatarTitle() throws RemoteException;

    boolean applyAvatar(AvatarInfo info, int position) throws RemoteException;

    long getAvatarOffset() throws RemoteException;

    long getAvatarTime() throws RemoteException;

    long getAvatarPosition() throws RemoteException;

    void setAvatarEnabled(boolean enabled) throws RemoteException;

    void setAvatarVisible(boolean visible) throws RemoteException;

    void setAvatarLocked(boolean locked) throws RemoteException;

    void setAvatarPosition(long position) throws RemoteException;

    boolean isAvatarLoaded() throws RemoteException;

    void clearAvatar() throws RemoteException;

    void resetAvatar() throws RemoteException;

    void seekAvatar(long position) throws RemoteException;

    void releaseAvatar() throws RemoteException;
}
