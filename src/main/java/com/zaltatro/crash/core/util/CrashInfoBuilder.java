package com.zaltatro.crash.core.util;

/**
 * Turns a caught exception into a crash record.
 */
public class CrashInfoBuilder {
}
