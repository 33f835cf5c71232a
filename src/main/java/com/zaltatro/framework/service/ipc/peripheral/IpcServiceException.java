package com.zaltatro.framework.service.ipc.peripheral;

/**
 * A published service that cannot be reached.
 */
public class IpcServiceException extends Exception {
}
