/*
 * A serializable bag of MV fields that list pages fill with setters and pass between pages inside
 * a Bundle; only the source is fixed at construction, and the rest stays null until set.
 */
package com.zaltatro.android.common.entity;

import java.io.Serializable;

/**
 * An MV: its hash, file name, cover, singer and the special (collection) it belongs to, with the
 * source that led to it.
 */
public class MV implements Serializable {
    /**
     * Set once in the constructor. Every other field may still be null, so readers of getMvHash
     * and getMvFilename must allow for that.
     */
    private final String source;
    private String mvHash;
    private String mvFilename;
    private String mvImgUrl;
    private String mvSinger;
    private String mvSpecialId;

    public MV(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public String getMvHash() {
        return mvHash;
    }

    public void setMvHash(String mvHash) {
        this.mvHash = mvHash;
    }

    public String getMvFilename() {
        return mvFilename;
    }

    public void setMvFilename(String mvFilename) {
        this.mvFilename = mvFilename;
    }

    public void setMvImgUrl(String mvImgUrl) {
        this.mvImgUrl = mvImgUrl;
    }

    public void setMvSinger(String mvSinger) {
        this.mvSinger = mvSinger;
    }

    public void setMvSpecialId(String mvSpecialId) {
        this.mvSpecialId = mvSpecialId;
    }
}
