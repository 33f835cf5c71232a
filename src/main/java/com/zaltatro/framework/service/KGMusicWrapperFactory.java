package com.zaltatro.framework.service;

/**
 * Turns songs, library songs and files into queue wrappers and back.
 */
public class KGMusicWrapperFactory {
}
