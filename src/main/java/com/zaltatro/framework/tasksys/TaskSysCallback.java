package com.zaltatro.framework.tasksys;

/**
 * Told when a listening task is done.
 */
public interface TaskSysCallback {
}
