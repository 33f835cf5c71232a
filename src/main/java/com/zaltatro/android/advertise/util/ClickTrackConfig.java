/*
 * One shared instance that answers, for each tracking address, whether its __IMEI__ placeholder
 * has to be replaced before the address is sent.
 */
package com.zaltatro.android.advertise.util;

/**
 * Which click-tracking addresses want the device id.
 */
public class ClickTrackConfig {
    private static final ClickTrackConfig instance = new ClickTrackConfig();

    public static ClickTrackConfig getInstance() {
        return instance;
    }

    /**
     * The address holds the __IMEI__ placeholder.
     */
    public boolean needReplaceImei(String url) {
        return url != null && url.contains("__IMEI__");
    }
}
