package com.zaltatro.framework.service.ipc.local.scan;

/**
 * Adds a song file to the local library.
 */
public class FileScanner {
}
