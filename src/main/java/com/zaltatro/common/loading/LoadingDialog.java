/*
 * A plain dialog whose whole content is a single text view.
 */
package com.zaltatro.common.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A dialog that tells the result of a request that failed.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        messageView = new TextView(context);
        setContentView(messageView);
    }

    /**
     * Sets the text first and shows only when hidden, so a repeated failure updates the open
     * dialog instead of showing it again.
     */
    public void showFailure(String message) {
        messageView.setText(message);
        if (!isShowing()) {
            show();
        }
    }
}
