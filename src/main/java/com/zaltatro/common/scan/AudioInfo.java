package com.zaltatro.common.scan;

/**
 * What a scan learnt about an audio file.
 */
public class AudioInfo {
}
