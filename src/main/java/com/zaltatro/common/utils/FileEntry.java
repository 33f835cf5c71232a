/*
 * A java.io.File over one path string, adding nothing else.
 */
package com.zaltatro.common.utils;

import java.io.File;

/**
 * A file or folder of the app's storage.
 */
public class FileEntry extends File {

    public FileEntry(String path) {
        super(path);
    }
}
