package com.zaltatro.framework.service.util;

/**
 * The queue of a shared listening invite.
 */
public class InviteContract {
}
