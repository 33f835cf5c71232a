/*
 * Mutable holder for one share_file row, filled field by field from a query.
 */
package com.zaltatro.common.sharelib;

/**
 * A row of the share database: a hashed file.
 */
public class FileRecord {
    public String path;
    public String root;
    public long size;
    public long modified;
    public String hash;
    public long fileId;
}
