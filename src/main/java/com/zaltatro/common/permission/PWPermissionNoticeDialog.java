/*
 * Basic-permission notice built on SingleProcessPermissionDialog; it sets no button listeners
 * itself.
 */
package com.zaltatro.common.permission;

import android.content.Context;

import com.zaltatro.common.R;

/**
 * Tells the user, before the system asks, why the app needs its basic permission.
 */
public class PWPermissionNoticeDialog extends SingleProcessPermissionDialog {

    public PWPermissionNoticeDialog(Context context) {
        super(context);
        setTitleString(PermissionLabelUtil.getTitleStringRes());
        setMessage(context.getString(R.string.permission_notice_basic));
        // Neither the back key nor a tap outside closes it, so it stays until a button is used.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
