package com.zaltatro.framework.service.util;

/**
 * The state of the media scan.
 */
public class ScanState {
}
