/*
 * Maps each kind of file to the set of extensions it accepts, built once per constant. Several
 * kinds share extensions, such as mp4.
 */
package com.zaltatro.common.sharelib.scan;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * The kinds of the app's files that the share library takes, with their extensions.
 */
public enum ScanSource {
    PICTURE("jpg", "jpeg", "png", "webp"),
    SPLASH("jpg", "jpeg", "png", "webp", "mp4"),
    MV("mp4", "mkv", "flv"),
    MUSIC("mp3", "flac", "aac", "ogg", "wav", "ape"),
    APK("apk"),
    BIGGIFT("zip", "mp4", "webp"),
    KUQUNRES("zip", "png", "webp", "mp4");

    private final Collection<String> extensions;

    ScanSource(String... extensions) {
        this.extensions = new HashSet<>(Arrays.asList(extensions));
    }

    /**
     * Hands out the set itself, not a copy, so a change made by one caller is seen by every later
     * user of the constant.
     */
    public Collection<String> getExtensions() {
        return extensions;
    }
}
