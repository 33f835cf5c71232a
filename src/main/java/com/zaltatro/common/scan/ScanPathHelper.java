package com.zaltatro.common.scan;

import android.os.Environment;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The storage roots that the media scan looks in: index 0 holds the default roots, index 1 the
 * roots the user added.
 */
public class ScanPathHelper {
    private static final HashSet<String> customPaths = new HashSet<>();

    public static ArrayList<HashSet<String>> getDefaultAndCustomPaths() {
        ArrayList<HashSet<String>> paths = new ArrayList<>();
        HashSet<String> defaults = new HashSet<>();
        defaults.add(Environment.getExternalStorageDirectory().getPath() + "/");
        paths.add(defaults);
        synchronized (customPaths) {
            paths.add(new HashSet<>(customPaths));
        }
        return paths;
    }

    public static void addCustomPath(String root) {
        synchronized (customPaths) {
            customPaths.add(root.endsWith("/") ? root : root + "/");
        }
    }
}
