package com.zaltatro.common.dialog8;

/**
 * One option row of a dialog's option list.
 */
public class DialogOption {
}
