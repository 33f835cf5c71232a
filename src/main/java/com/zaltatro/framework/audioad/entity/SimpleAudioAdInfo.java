package com.zaltatro.framework.audioad.entity;

/**
 * An audio ad: its length and cover.
 */
public class SimpleAudioAdInfo {
}
