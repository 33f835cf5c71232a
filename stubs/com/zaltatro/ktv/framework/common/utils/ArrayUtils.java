package com.zaltatro.ktv.framework.common.utils;

/**
 * Stand-in for the KTV module's array helper.
 */
public class ArrayUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
