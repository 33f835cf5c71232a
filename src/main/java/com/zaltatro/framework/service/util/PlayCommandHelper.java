package com.zaltatro.framework.service.util;

/**
 * Notes play commands before they go to the service.
 */
public class PlayCommandHelper {
}
