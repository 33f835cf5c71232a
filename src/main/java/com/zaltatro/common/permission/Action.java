/*
 * Result callback; KGPermission passes it the granted or the denied permission names.
 */
package com.zaltatro.common.permission;

/**
 * Callback of a permission request.
 */
public interface Action<T> {
    void onAction(T data);
}
