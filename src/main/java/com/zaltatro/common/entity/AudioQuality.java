package com.zaltatro.common.entity;

/**
 * The qualities a song can be played in.
 */
public enum AudioQuality {
}
