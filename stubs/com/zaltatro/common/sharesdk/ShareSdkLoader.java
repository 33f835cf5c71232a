package com.zaltatro.common.sharesdk;

/**
 * Stand-in for the share platform SDK's loader (the third-party platform SDKs are served by no
 * registry). The stand-in has nothing to load; it only records that the SDK was set up.
 */
public class ShareSdkLoader {
    private static volatile boolean loaded;

    public static void init() {
        loaded = true;
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
