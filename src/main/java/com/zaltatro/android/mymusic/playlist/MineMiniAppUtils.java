/*
 * Reads the remote configuration key mine_miniapp afresh on each call, through one shared
 * instance. Only the exact string "0" turns the mini apps off, so a missing, null or any other
 * value leaves them on.
 */
package com.zaltatro.android.mymusic.playlist;

import com.zaltatro.common.config.ConfigManager;

/**
 * The mini apps of "My": offered unless the remote configuration "mine_miniapp" switches them off.
 */
public class MineMiniAppUtils {
    private static final MineMiniAppUtils instance = new MineMiniAppUtils();

    public static MineMiniAppUtils getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return !"0".equals(ConfigManager.getInstance().getString("mine_miniapp"));
    }
}
