/*
 * Immutable pair of a splash id and a voice file path, both fixed at construction and read back
 * unchanged.
 */
package com.zaltatro.android.splash.data.entity;

/**
 * A splash ad: its id and, for a voice splash, the sound played with it.
 */
public class SplashEntity {
    private final int splashId;
    private final String voicePath;

    public SplashEntity(int splashId, String voicePath) {
        this.splashId = splashId;
        this.voicePath = voicePath;
    }

    public int getSplashId() {
        return splashId;
    }

    public String getVoicePath() {
        return voicePath;
    }
}
