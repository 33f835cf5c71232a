/*
 * A dialog built in code from a LinearLayout that holds a ProgressBar followed by a TextView.
 * setLoadingText changes that text at any time.
 */
package com.zaltatro.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text.
 */
public class KGProgressDialog extends Dialog {
    private final TextView textView;

    public KGProgressDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.addView(new ProgressBar(context));
        textView = new TextView(context);
        root.addView(textView);
        setContentView(root);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }
}
