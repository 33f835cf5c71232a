package com.zaltatro.common.utils;

/**
 * A path on the device storage.
 */
public class KGFile {
}
