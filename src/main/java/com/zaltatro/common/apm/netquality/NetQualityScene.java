/*
 * Decides, once per process, which network-quality scenes are sampled. Each constant's enabled
 * flag is computed from its constructor argument when the enum class is first initialized, using
 * config sample rates clamped to the range 0 to 1. BUSINESS and STATISTICS share code 46001, while
 * KEEPLIVE uses 46002 and its own rate.
 */
package com.zaltatro.common.apm.netquality;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.utils.DeviceUtils;

public enum NetQualityScene {
    BUSINESS(46001, isBusinessSampled()),

    STATISTICS(46001, isStatisticsSampled()),

    KEEPLIVE(46002, DeviceUtils.isRateHit(ConfigManager.getInstance().getFloat(ConfigKeys.KEEPLIVE_SAMPLE_RATE)));

    private int code;
    private boolean enabled;

    NetQualityScene(int code, boolean enabled) {
        this.code = code;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCode() {
        return code;
    }

    public static boolean isBusinessSampled() {
        float rateGlobal = ConfigManager.getInstance().getFloat(ConfigKeys.NET_QUALITY_SAMPLE_RATE);
        // Debug builds get ten times the configured rate, so 0.05 becomes 0.5, while 0.2 becomes
        // 2.0 and is clamped to 1.0.
        float rate = DeviceUtils.isDebugVersion() ? rateGlobal * 10 : rateGlobal;
        return DeviceUtils.isSampleHit(clampRate(rate));
    }

    public static boolean isStatisticsSampled() {
        // The rate is the product of both config values, so 0.5 times 0.2 gives 0.1 before
        // clamping.
        float rate = ConfigManager.getInstance().getFloat(ConfigKeys.STATISTICS_SAMPLE_RATE) * ConfigManager.getInstance().getFloat(ConfigKeys.NET_QUALITY_SAMPLE_RATE);
        return DeviceUtils.isSampleHit(clampRate(rate));
    }

    public static float clampRate(float rate) {
        if (rate > 1.0f) {
            return 1.0f;
        } else if (rate < 0) {
            return 0;
        } else {
            return rate;
        }
    }
}
