package com.zaltatro.android.common.constant;

/**
 * Shared empty arrays.
 */
public class EmptyArrays {
}
