/*
 * Builds a vertical layout of title, message, body container and a button row, in that order. The
 * message starts hidden and appears on setMessage. Both buttons start visible until setButtonMode
 * hides the negative one. Each button closes the dialog when dismissOnClick is true, then calls
 * the listener, which is read at click time.
 */
package com.zaltatro.common.dialog8;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's standard dialog: a title, a message or a body view, and one or two buttons
 * (button mode 1 or 2). A click on a button closes the dialog and reaches the listener.
 */
public class CommonDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout bodyContainer;
    private final Button positiveButton;
    private final Button negativeButton;
    private DialogButtonListener listener;
    /**
     * Subclasses may clear this so that the buttons only notify the listener and the dialog stays
     * open.
     */
    protected boolean dismissOnClick = true;

    public CommonDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, e.g. 48 at density 3.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(17f);
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        bodyContainer = new FrameLayout(context);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        // Width 0 with weight 1 splits the row evenly, with the negative button on the left. When
        // the negative button is GONE it takes no space, and the positive one fills the row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(bodyContainer);
        root.addView(buttons);
        setContentView(root);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss runs before the callback, so the dialog is already closing when the
                // listener runs.
                if (dismissOnClick) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnClick) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }

    /**
     * Overrides Dialog.setTitle so the text goes to this layout's title view rather than to a
     * window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * These getters return the live views, so callers can restyle or change them directly.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setBodyView(View view) {
        // Clears the container first, so only the latest body view shows.
        bodyContainer.removeAllViews();
        bodyContainer.addView(view);
    }

    public void setPositiveHint(CharSequence text) {
        positiveButton.setText(text);
    }

    public void setPositiveHint(int resId) {
        positiveButton.setText(resId);
    }

    public void setNegativeHint(CharSequence text) {
        negativeButton.setText(text);
    }

    public void setNegativeHint(int resId) {
        negativeButton.setText(resId);
    }

    public void setOnDialogClickListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    /** 1: the positive button alone; 2: both buttons. */
    public void setButtonMode(int mode) {
        // Any mode below 2, including 0 or a negative number, hides the negative button. The
        // positive button is never hidden here.
        negativeButton.setVisibility(mode >= 2 ? View.VISIBLE : View.GONE);
    }
}
