package com.zaltatro.framework.tasksys;

/**
 * The user's task records changed (a task was done); the task pages reload them.
 */
public class RecordChangeEvent {
}
