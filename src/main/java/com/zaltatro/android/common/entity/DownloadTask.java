/*
 * Carries one download's hash, type, action and fee parameter from the fee check onward; all four
 * are fixed at construction and only read afterwards.
 */
package com.zaltatro.android.common.entity;

/**
 * A download that the fee check hands on: the song's hash, the task's type (1: a song), its
 * action ("change_down" for a change of quality) and the fee parameter the server gave the song.
 */
public class DownloadTask {
    private final String hash;
    private final int type;
    private final String action;
    private final String feeParam;

    /**
     * Values are stored as given; a null is kept as null.
     */
    public DownloadTask(String hash, int type, String action, String feeParam) {
        this.hash = hash;
        this.type = type;
        this.action = action;
        this.feeParam = feeParam;
    }

    public String getHash() {
        return hash;
    }

    public int getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getFeeParam() {
        return feeParam;
    }
}
