package com.zaltatro.android.common.event;

/**
 * Posted on the event bus when the open screens should redraw their state.
 */
public class RefreshEvent {
}
