/*
 * Translates the network code from DeviceUtils into this module's own constants.
 */
package com.zaltatro.common.filemanager;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * The file module's view of the device: the network its transfers would use.
 */
public class FileManager {
    public static final int NET_NONE = 0;
    public static final int NET_MOBILE = 1;
    public static final int NET_WIFI = 2;

    private static final FileManager instance = new FileManager();

    public static FileManager getInstance() {
        return instance;
    }

    public int getNetType() {
        int type = DeviceUtils.getNetworkType(KGCommonApplication.getContext());
        // DeviceUtils code 0 becomes NET_NONE and code 1 becomes NET_WIFI, whose value is 2; any
        // other code becomes NET_MOBILE, so the two numberings differ.
        return type == 0 ? NET_NONE : type == 1 ? NET_WIFI : NET_MOBILE;
    }
}
