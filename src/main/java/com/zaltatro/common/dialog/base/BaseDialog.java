/*
 * A platform Dialog opened with the given theme resource. It adds nothing else, leaving the
 * content to subclasses.
 */
package com.zaltatro.common.dialog.base;

import android.app.Dialog;
import android.content.Context;

/**
 * The base of the app's own dialogs: a dialog under the given theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
