package com.zaltatro.android.common.entity;

/**
 * A library song as a list shows it.
 */
public class KGMusicForUI extends KGMusic {
}
