package com.zaltatro.android.app.floattask;

import android.util.SparseArray;

/**
 * STAND-IN for the mini-app platform's float tasks (the mini-apps' own processes, which this
 * machine doesn't run): one task object per task id, which keeps the events that the app sends
 * it, in order.
 */
public class FloatTaskManager {
    private static final SparseArray<FloatTask> TASKS = new SparseArray<>();

    /** A mini-app's task; the events sent to it wait here for the mini-app. */
    public static class FloatTask {
        public final int taskId;
        private final java.util.List<android.os.Bundle> events = new java.util.ArrayList<>();

        FloatTask(int taskId) {
            this.taskId = taskId;
        }

        public synchronized void deliver(android.os.Bundle event) {
            events.add(event);
        }

        public synchronized java.util.List<android.os.Bundle> getEvents() {
            return new java.util.ArrayList<>(events);
        }
    }

    public static synchronized FloatTask getTask(int taskId) {
        FloatTask task = TASKS.get(taskId);
        if (task == null) {
            task = new FloatTask(taskId);
            TASKS.put(taskId, task);
        }
        return task;
    }
}
