package com.zaltatro.framework.audioad;

/**
 * The audio ads played between songs.
 */
public class AudioAdManager {
}
