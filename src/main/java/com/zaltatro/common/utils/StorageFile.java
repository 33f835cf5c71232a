/*
 * A java.io.File over one path string, adding nothing else.
 */
package com.zaltatro.common.utils;

import java.io.File;

/**
 * A file on the app's storage.
 */
public class StorageFile extends File {

    public StorageFile(String path) {
        super(path);
    }
}
