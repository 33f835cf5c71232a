package com.zaltatro.common.msgcenter.uikitmsg.utils;

/**
 * Posted on the event bus when stored chat messages changed outside the live lists.
 */
public class UikitMsgChangedEvent {
}
