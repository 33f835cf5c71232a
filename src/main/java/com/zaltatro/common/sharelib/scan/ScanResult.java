/*
 * Gives each registered scanner a key: the folder path or the uri text.
 */
package com.zaltatro.common.sharelib.scan;

/**
 * A running scanner, known by the folder or uri that it scans.
 */
public interface ScanResult {
    String getKey();
}
