/*
 * A java.io.File over one path string, adding nothing else.
 */
package com.zaltatro.common.utils;

import java.io.File;

/**
 * A path on the device storage.
 */
public class KGFile extends File {

    public KGFile(String path) {
        super(path);
    }
}
