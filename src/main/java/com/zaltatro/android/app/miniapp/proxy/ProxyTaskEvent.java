/*
 * An immutable event that carries only the id of the task to bring back.
 */
package com.zaltatro.android.app.miniapp.proxy;

/**
 * Brings the mini-app task taskId back to the front (after the native page it asked for is done
 * or could not open).
 */
public class ProxyTaskEvent {
    public final int taskId;

    public ProxyTaskEvent(int taskId) {
        this.taskId = taskId;
    }
}
