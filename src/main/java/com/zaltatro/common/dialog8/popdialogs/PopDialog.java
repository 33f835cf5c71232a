/*
 * Extends the standard dialog with accessors, text-colour setters, a dismiss switch, a background
 * setter and two builders. Each builder creates its dialog in its constructor and returns that
 * same instance from build. A second build therefore returns the same dialog, and settings made
 * after build still reach it.
 */
package com.zaltatro.common.dialog8.popdialogs;

import android.content.Context;

import com.zaltatro.common.dialog8.CommonDialog;
import com.zaltatro.common.dialog8.DialogButtonListener;

/**
 * A pop-up notice or confirmation: the app's standard dialog with a title that may be hidden.
 */
public class PopDialog extends CommonDialog {

    public PopDialog(Context context) {
        super(context);
    }

    public android.widget.TextView getButtonView() {
        // Button extends TextView, so the positive button is returned under that type.
        return getPositiveButton();
    }

    public android.widget.TextView getmText() {
        return getMessageView();
    }

    /**
     * The colour of the dialog's button text.
     */
    public void setThemeColor(int color) {
        // Only the positive button changes; setPositiveHintColor below does the same.
        getPositiveButton().setTextColor(color);
    }

    public void setDismissOnClickView(boolean dismiss) {
        // With false, the buttons still notify the listener but the dialog stays open, so the
        // caller must close it.
        dismissOnClick = dismiss;
    }

    /**
     * A notice: title, message and its button text.
     */
    public static class Builder {
        private final PopDialog dialog;

        public Builder(Context context) {
            dialog = new PopDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        /**
         * Until setButtonMode(1) is called, the negative button that the base dialog shows by
         * default stays visible, with no text set by this builder.
         */
        public Builder setButtonText(String text) {
            dialog.setPositiveHint(text);
            return this;
        }

        public Builder setButtonMode(int mode) {
            dialog.setButtonMode(mode);
            return this;
        }

        public PopDialog build() {
            return dialog;
        }
    }

    /**
     * A confirmation: message, two buttons and their listener.
     */
    public static class PopDialogBuilder {
        private final PopDialog dialog;

        public PopDialogBuilder(Context context) {
            dialog = new PopDialog(context);
            // Starts in two-button mode; setButtonMode can change it later.
            dialog.setButtonMode(2);
        }

        public PopDialogBuilder setTitleVisible(boolean visible) {
            dialog.setTitleVisible(visible);
            return this;
        }

        public PopDialogBuilder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public PopDialogBuilder setNegativeText(String text) {
            dialog.setNegativeHint(text);
            return this;
        }

        public PopDialogBuilder setPositiveText(String text) {
            dialog.setPositiveHint(text);
            return this;
        }

        public PopDialogBuilder setButtonMode(int mode) {
            dialog.setButtonMode(mode);
            return this;
        }

        public PopDialogBuilder setCancelable(boolean cancelable) {
            // With false, neither the back key nor a touch outside closes the dialog.
            dialog.setCancelable(cancelable);
            return this;
        }

        public PopDialogBuilder setButtonListener(DialogButtonListener listener) {
            dialog.setOnDialogClickListener(listener);
            return this;
        }

        public PopDialog build() {
            return dialog;
        }
    }

    public void setPositiveHintColor(int color) {
        getPositiveButton().setTextColor(color);
    }

    /** The dialog's background picture; dim darkens the page behind it. */
    public void setDialogBackground(boolean dim, int resId) {
        // The resource replaces the window background.
        getWindow().setBackgroundDrawableResource(resId);
        // With dim true, the window's existing dim setting is left as it is; only false changes
        // it.
        if (!dim) {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
