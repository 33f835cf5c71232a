/*
 * Subclass that adds nothing: its title, text and non-cancelable behavior all come from
 * PWPermissionNoticeDialog.
 */
package com.zaltatro.common.permission;

import android.content.Context;

/**
 * The basic-permission notice as it shows on a car screen.
 */
public class HiCarPermissionNoticeDialog extends PWPermissionNoticeDialog {

    public HiCarPermissionNoticeDialog(Context context) {
        super(context);
    }
}
