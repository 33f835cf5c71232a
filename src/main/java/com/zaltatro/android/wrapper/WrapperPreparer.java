package com.zaltatro.android.wrapper;

/**
 * Readies wrappers before they go into the play queue.
 */
public class WrapperPreparer {
}
