/*
 * Lets the gallery refuse an item whose file is missing, is a directory or is zero bytes long, and
 * tells the user why with a toast.
 */
package com.zaltatro.android.gallery.util;

import android.app.Activity;

import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.common.utils.ToastUtil;

import java.io.File;

public class MediaItemChecker {

    /**
     * An item can be selected while its file is there and not empty; otherwise a toast says why.
     */
    public static boolean canSelect(Activity activity, MediaItem item) {
        File file = new File(item.getPath());
        if (!file.isFile() || file.length() == 0) {
            ToastUtil.show(activity, "文件已损坏或不存在");
            return false;
        }
        return true;
    }
}
