package com.zaltatro.android.common.entity;

/**
 * A song of the music library: hash, names, mix id and play id.
 */
public class KGMusic {
}
