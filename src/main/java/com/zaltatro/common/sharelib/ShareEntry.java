/*
 * A plain, unsynchronized holder for one tracked file: its path and root folder, the op code that
 * brought it in, ids, size, modified time, hash and type. Scanners fill it. ShareProcess reads its
 * op, hash and times to decide whether it is ready or needs hashing. needsRehash compares size and
 * time with the file on disk and rewrites them in place when they differ.
 */
package com.zaltatro.common.sharelib;

import java.io.File;

/**
 * One file as the share library tracks it, with the operation that brought it in.
 */
public class ShareEntry {
    /**
     * ShareProcess treats 4 and 8 as removals; DirectoryScanner sets 2 for files it finds and 5
     * for a removed folder.
     */
    private int op;
    private String path;
    private String root;
    private long fileId;
    private int classId;
    private long size;
    private String hash;
    private long modified;
    private int type;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return path == null ? null : new File(path).getName();
    }

    /**
     * Whether the file changed since its size and time were taken; if so they are taken anew.
     */
    public boolean needsRehash() {
        // path must be set, or new File(path) throws a NullPointerException. A missing file
        // reports length 0 and time 0, so an entry stored with nonzero values counts as changed
        // and ends up with both set to 0.
        File file = new File(path);
        long length = file.length();
        long lastModified = file.lastModified();
        if (length == size && lastModified == modified) {
            return false;
        }
        // Because the fresh values are stored here, an entry then sent for hashing already carries
        // the size and time that the new hash belongs to.
        size = length;
        modified = lastModified;
        return true;
    }

    @Override
    public String toString() {
        return "ShareEntry{op=" + op + ", path=" + path + ", root=" + root + ", fileId=" + fileId
                + ", size=" + size + ", hash=" + hash + ", type=" + type + "}";
    }
}
