/*
 * Builds a fresh two-slot list of scan roots on each call: slot 0 holds the external storage root
 * with a trailing slash, and slot 1 holds an empty set.
 */
package com.zaltatro.common.scan;

import android.os.Environment;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The storage roots that the media scan looks in: index 0 holds the default roots, index 1 the
 * roots the user added (none: no page of this program adds one).
 */
public class ScanPathHelper {
    public static ArrayList<HashSet<String>> getDefaultAndCustomPaths() {
        ArrayList<HashSet<String>> paths = new ArrayList<>();
        HashSet<String> defaults = new HashSet<>();
        defaults.add(Environment.getExternalStorageDirectory().getPath() + "/");
        paths.add(defaults);
        paths.add(new HashSet<String>());
        return paths;
    }
}
