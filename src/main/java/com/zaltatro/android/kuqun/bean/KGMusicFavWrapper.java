package com.zaltatro.android.kuqun.bean;

/**
 * A song of a group-listening room with its favourite state.
 */
public class KGMusicFavWrapper {
}
