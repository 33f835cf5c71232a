/*
 * An immutable description of an ad's target: the ad id, the jump type that picks the page, and
 * raw parameter text that JumpParamUtils reads.
 */
package com.zaltatro.android.adjump;

/**
 * Where an ad leads: its jump type ("AppSongList", "EmbededPage", ...) and the jump's parameters
 * as a JSON object in text, as the ad service delivers them.
 */
public class AdUrlStandard {
    private final int adId;
    private final String jumpType;
    /**
     * May be null or empty; JumpParamUtils.hasParams checks for both before anything parses it.
     */
    private final String params;

    public AdUrlStandard(int adId, String jumpType, String params) {
        this.adId = adId;
        this.jumpType = jumpType;
        this.params = params;
    }

    public int getAdId() {
        return adId;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getParams() {
        return params;
    }
}
