package com.zaltatro.framework.mymusic.cloudtool;

/**
 * A song of the music cloud to check fees for.
 */
public class CloudMusicModel {
}
