/*
 * Forwards avatar queries and commands from this process to a remote avatar operator service
 * reached through IpcRegistry. Every public method calls getOperator at the moment of the call,
 * invokes one remote method with its arguments unchanged, and catches both lookup and remote-call
 * failures. On failure, getters return a fixed default ("" , 0 or false) and commands simply
 * return, so callers cannot tell a failed call from a genuine empty result. No state is kept
 * between calls, so this class imposes no call order.
 */
package com.zaltatro.framework.service.ipc.avatar;

import android.os.RemoteException;

import com.zaltatro.common.player.model.AvatarInfo;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.ipc.core.IpcRegistry;
import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;

public class AvatarClient {

    /**
     * A null from asInterface becomes an IpcServiceException carrying the service key, so callers
     * handle a missing service and a failed transaction in the same catch block. No binder is
     * cached here; the registry is consulted on every call.
     */
    private static AvatarOperator getOperator() throws IpcServiceException {
        AvatarOperator operator = AvatarOperator.Stub.asInterface(IpcRegistry.getService("@2:@manual:LyrAvatarOperator"));
        if (operator != null) {
            return operator;
        }
        throw new IpcServiceException("@2:@manual:LyrAvatarOperator");
    }

    /**
     * Returns "" rather than null when the lookup or the call fails; a null coming from the
     * service itself is passed through as is.
     */
    public static String getAvatarUrl() {
        String result = "";
        try {
            result = getOperator().getAvatarUrl();
        } catch (IpcServiceException | RemoteException e) {
            // Failures are printed only when LogUtils.isDebug is set; otherwise they are dropped
            // without trace.
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getAvatarName() {
        String result = "";
        try {
            result = getOperator().getAvatarName();
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean applyAvatar(AvatarInfo info, int position) {
        boolean result = false;
        try {
            // info and position go to the operator unchanged; false means either a refusal by the
            // service or a failed call.
            result = getOperator().applyAvatar(info, position);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 0 doubles as the failure value, so an offset of 0 and an unreachable service look the same
     * to the caller.
     */
    public static long getAvatarOffset() {
        long result = 0;
        try {
            result = getOperator().getAvatarOffset();
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static long getAvatarTime() {
        long result = 0;
        try {
            result = getOperator().getAvatarTime();
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The caller gets no signal whether the flag reached the service.
     */
    public static void setAvatarEnabled(boolean enabled) {
        try {
            getOperator().setAvatarEnabled(enabled);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * false on failure, so a failed query reads the same as "not loaded".
     */
    public static boolean isAvatarLoaded() {
        boolean result = false;
        try {
            result = getOperator().isAvatarLoaded();
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void setAvatarVisible(boolean visible) {
        try {
            getOperator().setAvatarVisible(visible);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

    public static String getAvatarTitle() {
        String result = "";
        try {
            result = getOperator().getAvatarTitle();
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void clearAvatar() {
        try {
            getOperator().clearAvatar();
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the value to the operator's setAvatarPosition, a separate remote method from the one
     * seekAvatar calls below.
     */
    public static void setAvatarPosition(long position) {
        try {
            getOperator().setAvatarPosition(position);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

    public static void setAvatarLocked(boolean locked) {
        try {
            getOperator().setAvatarLocked(locked);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

    public static void resetAvatar() {
        try {
            getOperator().resetAvatar();
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

    public static void seekAvatar(long l) {
        try {
            getOperator().seekAvatar(l);
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like getAvatarOffset and getAvatarTime, falls back to 0 when the call fails.
     */
    public static long getAvatarPosition() {
        long result = 0;
        try {
            result = getOperator().getAvatarPosition();
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A release that fails is neither retried nor reported, so callers cannot rely on the service
     * having released anything.
     */
    public static void releaseAvatar() {
        try {
            getOperator().releaseAvatar();
        } catch (IpcServiceException | RemoteException e) {
            if (LogUtils.isDebug) {
                e.printStackTrace();
            }
        }
    }

}
