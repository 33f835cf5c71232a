/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.zaltatro.framework.service.ipc.peripheral;

/**
 * A published service that cannot be reached: not published, or its binder is gone.
 */
public class IpcServiceException extends Exception {

    public IpcServiceException(String message) {
        super(message);
    }
}
