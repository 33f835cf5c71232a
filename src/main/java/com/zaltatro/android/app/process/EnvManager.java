package com.zaltatro.android.app.process;

import com.zaltatro.common.environment.EnvironmentUtils;

/**
 * The app's running environment as screens check it.
 */
public class EnvManager {

    /**
     * Whether the app may go online: offline mode is off.
     */
    public static boolean isOnline() {
        return EnvironmentUtils.isOnlineMode();
    }

    /**
     * Whether the playing bar shows the environment hint: while the app is offline.
     */
    public static boolean shouldShowEnvView() {
        return !isOnline();
    }
}
