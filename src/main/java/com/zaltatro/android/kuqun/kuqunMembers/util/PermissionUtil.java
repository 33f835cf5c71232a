/*
 * Passes a single permission check through to KGPermission.hasPermissions and returns its answer
 * unchanged.
 */
package com.zaltatro.android.kuqun.kuqunMembers.util;

import android.content.Context;

import com.zaltatro.common.permission.KGPermission;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return KGPermission.hasPermissions(context, permission);
    }
}
