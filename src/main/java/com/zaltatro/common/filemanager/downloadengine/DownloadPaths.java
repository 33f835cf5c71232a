/*
 * Maps a file type code to a folder constant from AppConstants.
 */
package com.zaltatro.common.filemanager.downloadengine;

import com.zaltatro.common.constant.AppConstants;

/**
 * The folder that a download of each file type goes to (1 music, 2 mv, 3 apk, 4 picture).
 */
public class DownloadPaths {

    public static String getDefaultPath(int type) {
        switch (type) {
            case 2:
                return AppConstants.MV_DIR_1;
            case 3:
                return AppConstants.APK_DIR;
            case 4:
                return AppConstants.PICTURE_DIR_1;
            default:
                // Type 1 and any other code, including 0 or a negative one, fall back to the music
                // folder.
                return AppConstants.MUSIC_DIR;
        }
    }
}
