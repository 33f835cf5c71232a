package com.zaltatro.android.mymusic;

/**
 * Tells the local-library pages that the library changed.
 */
public class LocalMusicRefresher {
}
