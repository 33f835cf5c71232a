package com.zaltatro.framework.service.util;

/**
 * Log of play requests.
 */
public class PlaybackLogger {
}
