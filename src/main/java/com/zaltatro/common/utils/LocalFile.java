/*
 * A java.io.File over one path string, adding nothing else.
 */
package com.zaltatro.common.utils;

import java.io.File;

/**
 * A file on this device.
 */
public class LocalFile extends File {

    public LocalFile(String path) {
        super(path);
    }
}
