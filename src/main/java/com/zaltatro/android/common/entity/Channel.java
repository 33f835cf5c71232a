package com.zaltatro.android.common.entity;

/**
 * A radio channel and its songs.
 */
public class Channel {
}
