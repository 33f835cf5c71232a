package com.zaltatro.android.common.entity;

/**
 * A song as the app's lists and pages hold it: hash, names, source, duration and privileges.
 */
public class KGSong {
}
