/*
 * Immutable record of the fields reported for one file. Every field is public final, set once by
 * the constructor and never checked for null.
 */
package com.zaltatro.common.filemanager.entity;

/**
 * A file's hash as it is reported to the share network.
 */
public class HashInfo {
    public final int classId;
    public final String hash;
    public final long size;
    public final String name;
    public final String extra;

    public HashInfo(int classId, String hash, long size, String name, String extra) {
        this.classId = classId;
        this.hash = hash;
        this.size = size;
        this.name = name;
        this.extra = extra;
    }
}
