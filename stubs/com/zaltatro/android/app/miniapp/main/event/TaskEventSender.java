package com.zaltatro.android.app.miniapp.main.event;

import android.os.Bundle;

import com.zaltatro.android.app.floattask.FloatTaskManager;

/**
 * STAND-IN for the mini-app platform's event channel: hands an event to its float task (none
 * when the task is gone).
 */
public class TaskEventSender {

    public static void send(FloatTaskManager.FloatTask task, Bundle event) {
        if (task != null && event != null) {
            task.deliver(event);
        }
    }
}
