package com.zaltatro.common.dialog8;

/**
 * Clicks on a dialog's buttons and options.
 */
public interface DialogButtonListener {
    void onPositiveClick();

    void onOptionClick(DialogOption option);

    void onNegativeClick();
}
