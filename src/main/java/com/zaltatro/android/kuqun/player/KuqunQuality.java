/*
 * Three quality levels declared from lowest to highest, so ordinal order matches quality order.
 */
package com.zaltatro.android.kuqun.player;

/**
 * The stream qualities of a group-listening room.
 */
public enum KuqunQuality {
    LOW,
    STANDARD,
    HIGH
}
