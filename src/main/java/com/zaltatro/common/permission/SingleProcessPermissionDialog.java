/*
 * Turns CommonDialog's button callbacks into DialogInterface.OnClickListener calls. The
 * constructor installs one DialogButtonListener that forwards positive and negative clicks to
 * whichever listeners the setters stored last. The setters return the dialog, so subclasses and
 * callers can chain title, message and buttons before show.
 */
package com.zaltatro.common.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zaltatro.common.dialog8.CommonDialog;
import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;

/**
 * A permission dialog with a title, a body and two buttons, each with its own listener.
 */
public class SingleProcessPermissionDialog extends CommonDialog {
    /**
     * Set by the setters at any time before a click; calling a setter again replaces the earlier
     * listener.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public SingleProcessPermissionDialog(Context context) {
        super(context);
        setButtonMode(2);
        setOnDialogClickListener(new DialogButtonListener() {
            @Override
            public void onPositiveClick() {
                if (positiveListener != null) {
                    // Passes this dialog and the standard button constant, as Android's own
                    // dialogs do; with no listener set, the click does nothing.
                    positiveListener.onClick(SingleProcessPermissionDialog.this, BUTTON_POSITIVE);
                }
            }

            @Override
            public void onOptionClick(DialogOption option) {
            }

            @Override
            public void onNegativeClick() {
                if (negativeListener != null) {
                    negativeListener.onClick(SingleProcessPermissionDialog.this, BUTTON_NEGATIVE);
                }
            }
        });
    }

    public SingleProcessPermissionDialog setTitleString(String title) {
        setTitle(title);
        return this;
    }

    public SingleProcessPermissionDialog addBodyView(View view) {
        setBodyView(view);
        return this;
    }

    public SingleProcessPermissionDialog setPositiveTextAndListener(int textRes, DialogInterface.OnClickListener listener) {
        // Resolves the string resource with the dialog's context, then behaves like the String
        // overload.
        return setPositiveTextAndListener(getContext().getString(textRes), listener);
    }

    public SingleProcessPermissionDialog setPositiveTextAndListener(String text, DialogInterface.OnClickListener listener) {
        // The text goes to CommonDialog; the listener is kept here for the forwarding listener
        // installed in the constructor.
        setPositiveHint(text);
        positiveListener = listener;
        return this;
    }

    public SingleProcessPermissionDialog setNegativeTextAndListener(int textRes, DialogInterface.OnClickListener listener) {
        return setNegativeTextAndListener(getContext().getString(textRes), listener);
    }

    public SingleProcessPermissionDialog setNegativeTextAndListener(String text, DialogInterface.OnClickListener listener) {
        setNegativeHint(text);
        negativeListener = listener;
        return this;
    }
}
