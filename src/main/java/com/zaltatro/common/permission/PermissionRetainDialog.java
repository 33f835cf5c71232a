/*
 * Retry prompt built on SingleProcessPermissionDialog; callers attach the buttons.
 */
package com.zaltatro.common.permission;

import android.content.Context;

import com.zaltatro.common.R;

/**
 * Asks once more after the user put off the permission.
 */
public class PermissionRetainDialog extends SingleProcessPermissionDialog {

    public PermissionRetainDialog(Context context) {
        super(context);
        setTitleString(PermissionLabelUtil.getTitleStringRes());
        setMessage(context.getString(R.string.permission_retain));
        // Unlike PWPermissionNoticeDialog, it does not call setCanceledOnTouchOutside itself.
        setCancelable(false);
    }
}
