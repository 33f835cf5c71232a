package com.zaltatro.framework.service.ipc.core;

/**
 * Looks a published service up by key and turns its binder into the service interface.
 */
public abstract class ServiceConnector {
}
