package com.zaltatro.android.kuqun.kuqunMembers.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
