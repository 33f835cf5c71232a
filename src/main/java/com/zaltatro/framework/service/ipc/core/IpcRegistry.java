/*
 * Keeps two static concurrent maps, key to binder and key to tasks waiting for that key, and one
 * single-thread executor that runs every task in submission order off the caller's thread. publish
 * and post are both synchronized on the class. Without that, post could find no binder, publish
 * could then put it and drain the waiting list, and post would queue its task after the drain,
 * leaving it waiting forever.
 */
package com.zaltatro.framework.service.ipc.core;

import android.os.IBinder;

import com.zaltatro.common.utils.LogUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's registry of the services it publishes by key ("@2:@manual:PlaybackManager", ...).
 * A service publishes its binder when it is created and withdraws it when it is destroyed; a
 * client looks the binder up by key. Work for a service that is not published yet waits until
 * it is.
 */
public class IpcRegistry {
    private static final ConcurrentHashMap<String, IBinder> services = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, java.util.List<Runnable>> waiting = new ConcurrentHashMap<>();
    /**
     * A single worker thread means queued and posted tasks never run concurrently with each other.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized void publish(String key, IBinder binder) {
        services.put(key, binder);
        LogUtils.info("IpcRegistry", "published " + key);
        // Removing the list while draining it means each waiting task is handed to the executor
        // once.
        java.util.List<Runnable> tasks = waiting.remove(key);
        if (tasks != null) {
            for (Runnable task : tasks) {
                executor.execute(task);
            }
        }
    }

    public static void withdraw(String key, IBinder binder) {
        // Removes the key only while it still maps to this binder, so a newer binder published
        // under the same key survives an older service's withdrawal.
        services.remove(key, binder);
    }

    /** The binder published under key, or null. */
    public static IBinder getService(String key) {
        IBinder binder = services.get(key);
        // A binder whose process has died is treated as absent, though it stays in the map until
        // withdrawn or replaced.
        return binder != null && binder.isBinderAlive() ? binder : null;
    }

    public static boolean isServiceAvailable(String key) {
        return getService(key) != null;
    }

    public static boolean isConnected(String key) {
        return getService(key) != null;
    }

    /** Runs the task off the caller's thread once the service under key is published. */
    public static synchronized void post(String key, Runnable task) {
        if (isConnected(key)) {
            executor.execute(task);
        } else {
            // A key whose binder is dead counts as not connected, so its tasks wait for the next
            // publish.
            waiting.computeIfAbsent(key, k -> new java.util.ArrayList<>()).add(task);
        }
    }

    public static void runAsync(Runnable task) {
        executor.execute(task);
    }
}
