/*
 * Sends one avatar-download measurement to StatisticsManager under the key "avatar_apm", tagged
 * with the player mode it was taken in.
 */
package com.zaltatro.framework.avatar.protocol;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * Reports avatar downloads by the player mode they were shown in.
 */
public class AvatarApmReporter {
    private static final AvatarApmReporter INSTANCE = new AvatarApmReporter();

    public static AvatarApmReporter getInstance() {
        return INSTANCE;
    }

    public void reportNormalMode(AvatarDownloadApm.AvatarApm apm) {
        report("normal", apm);
    }

    public void reportFullScreenMode(AvatarDownloadApm.AvatarApm apm) {
        report("fullscreen", apm);
    }

    private void report(String mode, AvatarDownloadApm.AvatarApm apm) {
        // Example record: mode=normal,success=true,ms=350. A null apm throws here.
        StatisticsManager.getInstance().add("avatar_apm", "mode=" + mode + ",success=" + apm.success + ",ms=" + apm.duration);
    }
}
