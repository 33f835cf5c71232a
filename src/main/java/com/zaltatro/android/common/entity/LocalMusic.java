package com.zaltatro.android.common.entity;

/**
 * A song file of the local library.
 */
public class LocalMusic {
}
