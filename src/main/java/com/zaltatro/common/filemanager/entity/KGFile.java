/*
 * Plain holder of a song file's identity; only mixId can change after construction.
 */
package com.zaltatro.common.filemanager.entity;

/**
 * A song file the app knows: its id, hash, mix id, name and path.
 */
public class KGFile {
    private long fileId;
    private String hash = "";
    /**
     * Stays 0 until setMixId is called, since no constructor sets it.
     */
    private long mixId;
    private String displayName = "";
    private String filePath;

    public KGFile() {
    }

    public KGFile(long fileId, String filePath, String displayName, String hash) {
        this.fileId = fileId;
        this.filePath = filePath;
        // A null displayName or hash becomes an empty string, so getters never return null for
        // them. filePath is kept as given and may be null.
        this.displayName = displayName == null ? "" : displayName;
        this.hash = hash == null ? "" : hash;
    }

    public long getFileId() {
        return fileId;
    }

    public String getHash() {
        return hash;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFilePath() {
        return filePath;
    }
}
