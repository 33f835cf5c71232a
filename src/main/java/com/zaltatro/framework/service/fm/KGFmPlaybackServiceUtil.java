package com.zaltatro.framework.service.fm;

/**
 * The radio player beside the song queue.
 */
public class KGFmPlaybackServiceUtil {
}
