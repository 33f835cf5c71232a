/*
 * Reads the permission dialog texts from the application context's resources, so any caller can
 * use them without a context of its own.
 */
package com.zaltatro.common.permission;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * Texts of the permission dialogs.
 */
public class PermissionLabelUtil {

    public static String getTitleStringRes() {
        return KGCommonApplication.getContext().getString(R.string.permission_title);
    }

    public static String getDeniedIMEIRes() {
        return KGCommonApplication.getContext().getString(R.string.permission_denied_imei);
    }
}
