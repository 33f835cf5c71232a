package com.zaltatro.ktv.android.common.event;

/**
 * Stand-in for the KTV module's event base class: the type of its event-bus messages.
 */
public class BaseMessage {
}
