package com.zaltatro.ktv.event;

/**
 * Stand-in for the KTV module's event: the module posts it when it shows one of its pages in a
 * web page, which then goes full screen.
 */
public class KtvEvent {
}
