/*
 * A singleton that reports the task system open whenever the user is signed in and gives a fixed
 * version of 2. It records completed task ids for this process only and posts one change event for
 * each new id.
 */
package com.zaltatro.framework.tasksys;

import com.zaltatro.common.environment.EnvironmentUtils;

import java.util.HashSet;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * The task system (tasks a signed-in user does for rewards): whether it is open, its version, and
 * the tasks done in this run.
 */
public class TaskSystemManager {
    private static final TaskSystemManager INSTANCE = new TaskSystemManager();
    private static final int TASK_VERSION = 2;

    private final Set<Integer> doneTasks = new HashSet<>();

    public static TaskSystemManager getInstance() {
        return INSTANCE;
    }

    public boolean isTaskOpen() {
        return EnvironmentUtils.isLogin();
    }

    public int getTaskVersion() {
        return TASK_VERSION;
    }

    /** Marks the task done; the task pages hear of it once. */
    public synchronized void completeTask(int taskId) {
        // Set.add returns false for an id already recorded, so completing the same task again
        // posts nothing.
        if (doneTasks.add(taskId)) {
            EventBus.getDefault().post(new RecordChangeEvent());
        }
    }
}
