package com.zaltatro.framework.musicfees.util;

/**
 * Fee rules on a download's fee parameter.
 */
public class MusicFeesUtil {
}
