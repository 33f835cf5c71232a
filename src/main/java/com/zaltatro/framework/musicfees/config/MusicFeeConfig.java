/*
 * Holds the fee page switches; the V2 check is fixed to true, so callers always take the V2
 * branch.
 */
package com.zaltatro.framework.musicfees.config;

/**
 * The fee pages' settings.
 */
public class MusicFeeConfig {

    /** The music-pack pages are the second version (the web pages). */
    public static boolean isPkgFeeV2Open() {
        return true;
    }
}
