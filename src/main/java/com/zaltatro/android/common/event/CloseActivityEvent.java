package com.zaltatro.android.common.event;

/**
 * Posted on the event bus to close the open setting screens.
 */
public class CloseActivityEvent {
}
