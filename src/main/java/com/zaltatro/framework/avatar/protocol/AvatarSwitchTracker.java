package com.zaltatro.framework.avatar.protocol;

/**
 * Notes song switches for the singer-avatar display.
 */
public class AvatarSwitchTracker {
}
