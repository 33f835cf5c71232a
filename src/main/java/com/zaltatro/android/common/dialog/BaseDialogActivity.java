/*
 * Makes an Activity look like a simple dialog: setContentView wraps the given layout in a padded
 * vertical column with a title above and cancel and OK buttons below. The title and button setters
 * reach views that exist only after that call, so it must come first. Both buttons call
 * overridable methods that finish the activity by default.
 */
package com.zaltatro.android.common.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An activity shown as a dialog: a title, the content of {@link #setContentView(int)}, and a
 * cancel and an OK button. Both buttons close it unless a subclass does otherwise.
 */
public class BaseDialogActivity extends Activity {
    private TextView titleView;
    private Button okButton;
    private Button cancelButton;

    /**
     * Only the layout-ID form is overridden; the layout is inflated into the column after the
     * title, so it sits between title and buttons.
     */
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2.0 this is 32 px on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(this);
        titleView.setTextSize(17f);
        root.addView(titleView);
        LayoutInflater.from(this).inflate(layoutResID, root, true);
        LinearLayout buttons = new LinearLayout(this);
        cancelButton = new Button(this);
        okButton = new Button(this);
        cancelButton.setText(android.R.string.cancel);
        okButton.setText(android.R.string.ok);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        // Method references reach a subclass's overrides at click time.
        cancelButton.setOnClickListener(this::onCancelButtonClick);
        okButton.setOnClickListener(this::onOKButtonClick);
        super.setContentView(root);
    }

    public void setCommonTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * An outside touch finishes the activity directly; onCancelButtonClick is not called.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        setFinishOnTouchOutside(cancel);
    }

    public void setOKBtnText(String text) {
        okButton.setText(text);
    }

    public void setCancelText(int resId) {
        cancelButton.setText(resId);
    }

    protected void onOKButtonClick(View v) {
        finish();
    }

    protected void onCancelButtonClick(View v) {
        finish();
    }
}
