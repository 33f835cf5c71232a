/*
 * Caches the converted service together with the binder it came from, and converts again only when
 * the registry returns a different binder object. The synchronized getService keeps that pair
 * consistent between threads. Subclasses supply toService and onNoService; onNoService runs before
 * the exception is thrown.
 */
package com.zaltatro.framework.service.ipc.core;

import android.os.IBinder;

import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;

/**
 * Looks a published service up by key and turns its binder into the service interface; the
 * interface is made anew when the binder changes. While nothing is published, onNoService() is
 * told and getService() throws.
 */
public abstract class ServiceConnector<T> {
    private final String key;
    private IBinder binder;
    private T service;

    public ServiceConnector(String key) {
        this.key = key;
    }

    public abstract T toService(IBinder binder);

    public abstract void onNoService();

    public synchronized T getService() throws IpcServiceException {
        IBinder current = IpcRegistry.getService(key);
        if (current == null) {
            // Dropping the cache means a binder republished later is always converted afresh.
            binder = null;
            service = null;
            onNoService();
            throw new IpcServiceException("no service " + key);
        }
        // The comparison is by identity, so a new binder object triggers toService even for the
        // same key.
        if (current != binder) {
            binder = current;
            service = toService(current);
        }
        return service;
    }
}
