package com.zaltatro.common.userinfo;

/**
 * Posted when the user's profile changed; pages that show it reload.
 */
public class UserInfoChangedEvent {
}
