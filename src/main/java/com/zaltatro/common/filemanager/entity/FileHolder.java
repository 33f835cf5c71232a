/*
 * Immutable pair of a holder's id and name, both fixed at construction without checks.
 */
package com.zaltatro.common.filemanager.entity;

/**
 * A holder of files (see {@link FileHolderType}): a file stays while a holder holds it.
 */
public class FileHolder {
    private final int id;
    private final String name;

    public FileHolder(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
