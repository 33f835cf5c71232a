package com.zaltatro.framework.database;

/**
 * The local library table, localmusic.
 */
public class LocalMusicDao {
}
