package com.zaltatro.android.app.boot.launcher;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.push.oppo.OppoPushManager;
import com.zaltatro.common.push.vivo.VivoPushManager;
import com.zaltatro.common.sharelib.ShareLibraryManager;
import com.zaltatro.common.utils.LogUtils;

/**
 * Starts the app's background parts once the main process may run them (after the basic
 * permission flow).
 */
public class BootLauncher {
    private static final BootLauncher instance = new BootLauncher();

    private boolean launched;

    public static BootLauncher getInstance() {
        return instance;
    }

    public synchronized void launch() {
        if (launched) {
            return;
        }
        launched = true;
        LogUtils.info("BootLauncher", "launch");
        VivoPushManager.init(KGCommonApplication.getContext());
        OppoPushManager.init(KGCommonApplication.getContext());
        ShareLibraryManager.getInstance();
    }
}
