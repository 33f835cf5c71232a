package com.zaltatro.ktv.android.common.session;

import com.zaltatro.common.environment.EnvironmentUtils;

/**
 * Stand-in for the KTV module's session: its player is the app's signed-in user (0 when none).
 */
public class KtvSession {

    public static int getPlayerId() {
        return (int) EnvironmentUtils.getUserId();
    }
}
