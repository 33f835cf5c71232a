package com.zaltatro.ktv.stat;

import android.app.Activity;

import com.zaltatro.common.utils.LogUtils;

/**
 * Stand-in for the KTV module's relation-setting hook: the module is not loaded, so a changed
 * relation setting is only logged.
 */
public class KtvRelationSettingHelper {

    public static void onChanged(Activity activity) {
        LogUtils.debug("KtvRelationSettingHelper", "relation setting changed");
    }
}
