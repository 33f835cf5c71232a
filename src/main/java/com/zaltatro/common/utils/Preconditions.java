/*
 * Throws IllegalStateException when an expected condition fails, or, when the caller has a
 * fallback, only logs through LogUtils.
 */
package com.zaltatro.common.utils;

/**
 * Checks of what the code expects to hold.
 */
public class Preconditions {

    /** Fails with message when failed is true. */
    public static void check(String message, boolean failed) {
        // The flag states that the check failed, so pass the failure condition and not the
        // expectation.
        if (failed) {
            throw new IllegalStateException(message);
        }
    }

    /** Fails unless both are the same object (for example the running looper and the main one). */
    public static void checkSame(Object expected, Object actual) {
        // Compares references, not equals, so two equal but distinct objects still fail.
        if (expected != actual) {
            throw new IllegalStateException("expected " + expected + " but was " + actual);
        }
    }

    /** Reports (to the log) a state that should not occur; the caller goes on with its fallback. */
    public static void reportUnexpected() {
        LogUtils.logError(new IllegalStateException("unexpected state"));
    }
}
