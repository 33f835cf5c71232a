/*
 * Arrays of permission names, ready to pass to KGPermission's permission(...) varargs.
 */
package com.zaltatro.common.permission;

/**
 * Runtime permissions, grouped as the app asks for them.
 */
public class Permission {

    public static final class Group {
        public static final String[] CAMERA = {"android.permission.CAMERA"};
        public static final String[] MICROPHONE = {"android.permission.RECORD_AUDIO"};
        /**
         * Storage is asked for as a pair, so the request succeeds only when both read and write
         * are granted.
         */
        public static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}
