package com.zaltatro.common.scan;

/**
 * The storage roots that the media scan looks in.
 */
public class ScanPathHelper {
}
