/*
 * Holds the values of one avatar download, built once and read by AvatarApmReporter.
 */
package com.zaltatro.framework.avatar.protocol;

/**
 * The download of a singer's avatar pictures, for the performance statistics.
 */
public class AvatarDownloadApm {

    /** One download: whether it worked and how long it took. */
    public static class AvatarApm {
        public final boolean success;
        /**
         * AvatarApmReporter reports this value as milliseconds.
         */
        public final long duration;

        public AvatarApm(boolean success, long duration) {
            this.success = success;
            this.duration = duration;
        }
    }
}
