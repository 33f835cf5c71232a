package com.zaltatro.android.musiccloud.bean;

/**
 * A song in the user's music cloud.
 */
public class MusicCloudFile {
}
