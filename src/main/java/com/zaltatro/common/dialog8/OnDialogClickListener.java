package com.zaltatro.common.dialog8;

/**
 * Clicks on a bottom dialog's option rows and on its cancel button.
 */
public interface OnDialogClickListener {
    void onOptionClick(DialogOption option);

    void onNegativeClick();
}
