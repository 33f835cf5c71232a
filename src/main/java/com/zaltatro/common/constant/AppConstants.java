/*
 * Builds the app's folder paths on shared storage once, when the class is first used. Each path is
 * ROOT_DIR plus one name and a separator; PICTURE_DIR_1, for example, is ROOT_DIR followed by
 * image and a separator.
 */
package com.zaltatro.common.constant;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on the shared storage; each ends with a separator.
 */
public class AppConstants {
    /**
     * The storage root is read once, at class initialisation. These are only strings; nothing here
     * creates the folders.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "zaltatro" + File.separator;
    public static final String PICTURE_DIR_1 = ROOT_DIR + "image" + File.separator;
    public static final String PICTURE_DIR_2 = ROOT_DIR + "album" + File.separator;
    public static final String SPLASH_DIR = ROOT_DIR + "splash" + File.separator;
    public static final String MV_DIR_1 = ROOT_DIR + "mv" + File.separator;
    public static final String MV_DIR_2 = ROOT_DIR + "mvcache" + File.separator;
    public static final String MUSIC_DIR = ROOT_DIR + "music" + File.separator;
    public static final String APK_DIR = ROOT_DIR + "apk" + File.separator;
    public static final String BIGGIFT_DIR = ROOT_DIR + "biggift" + File.separator;
}
