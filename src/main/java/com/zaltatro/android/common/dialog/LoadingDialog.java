/*
 * A plain Dialog whose only content is an indeterminate ProgressBar; callers show and dismiss it
 * around their work.
 */
package com.zaltatro.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner over the page while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
