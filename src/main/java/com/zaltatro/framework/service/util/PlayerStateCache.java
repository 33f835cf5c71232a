package com.zaltatro.framework.service.util;

/**
 * The player state that the service last reported, read without IPC.
 */
public class PlayerStateCache {
}
