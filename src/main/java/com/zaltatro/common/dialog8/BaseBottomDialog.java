/*
 * The constructor builds the whole layout in order: an optional title, the subclass's body views,
 * an empty container for option rows, then the cancel row. It then pins the window to the bottom
 * at full width. addOptionRow fills the container later, so options sit between the body and
 * cancel. The listener is read only when something is clicked, so it may be set after rows are
 * added.
 */
package com.zaltatro.common.dialog8;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog at the bottom of the screen: a title view, body views, option rows and a cancel
 * button. A click on a row or on cancel closes the dialog and reaches the listener.
 */
public abstract class BaseBottomDialog extends Dialog {
    private final LinearLayout optionContainer;
    private final View[] bodyViews;
    private OnDialogClickListener listener;

    public BaseBottomDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, which is why this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Both abstract methods run inside this constructor, before a subclass's field
        // initialisers. The for-each below needs createBodyViews to return an array, even an empty
        // one.
        View titleView = createTitleView();
        if (titleView != null) {
            root.addView(titleView);
        }
        bodyViews = createBodyViews();
        for (View body : bodyViews) {
            root.addView(body);
        }
        optionContainer = new LinearLayout(context);
        optionContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(optionContainer);
        TextView cancel = createRow("取消");
        cancel.setOnClickListener(v -> {
            // A click closes the dialog first, then notifies the listener if one is set.
            dismiss();
            if (listener != null) {
                listener.onNegativeClick();
            }
        });
        root.addView(cancel);
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract View[] createBodyViews();

    protected abstract View createTitleView();

    public View getBodyView() {
        // An empty body array yields null.
        return bodyViews.length > 0 ? bodyViews[0] : null;
    }

    public void addOptionRow(String text) {
        TextView row = createRow(text);
        row.setBackgroundColor(Color.parseColor("#00A9FF"));
        row.setTextColor(Color.WHITE);
        row.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // Each row reports a newly made DialogOption rather than one kept for that row.
                listener.onOptionClick(new DialogOption());
            }
        });
        optionContainer.addView(row);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16f);
        // 48 dp converted to pixels, e.g. 96 at density 2.0. setTextSize(16f) is in scaled pixels.
        row.setMinHeight((int) (48 * getContext().getResources().getDisplayMetrics().density));
        return row;
    }
}
