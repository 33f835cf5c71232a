package com.zaltatro.framework.service.ipc.core;

/**
 * The app's registry of the services it publishes by key.
 */
public class IpcRegistry {
}
