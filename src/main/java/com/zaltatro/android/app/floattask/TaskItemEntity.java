package com.zaltatro.android.app.floattask;

/**
 * An item of the floating task bar.
 */
public class TaskItemEntity {
}
