/*
 * Holds the action string of the close-sleep-dialog broadcast, shared by sender and receiver.
 */
package com.zaltatro.common.constant;

/**
 * Broadcast actions of the app.
 */
public class KGIntent {
    public static final String ACTION_CLOSE_SLEEP_DIALOG = "com.zaltatro.android.action.close_sleep_dialog";
}
