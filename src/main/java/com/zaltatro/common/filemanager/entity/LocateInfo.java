/*
 * An immutable record of a shared file's root, the path under it, its size and its name, all fixed
 * by the constructor.
 */
package com.zaltatro.common.filemanager.entity;

/**
 * Where a shared file lies on the device.
 */
public class LocateInfo {
    public final String root;
    public final String path;
    public final long size;
    public final String name;

    public LocateInfo(String root, String path, long size, String name) {
        this.root = root;
        this.path = path;
        this.size = size;
        this.name = name;
    }
}
