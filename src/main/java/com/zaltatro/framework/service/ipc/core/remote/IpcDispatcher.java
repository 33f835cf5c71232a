/*
 * isInHostProcess is true only for host 2015 when running inside the foreground process. sendTask
 * delivers nothing: it logs the host and task ids as dropped and returns.
 */
package com.zaltatro.framework.service.ipc.core.remote;

import android.os.Bundle;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

/**
 * Hands tasks to the process that hosts them. Host 2015 is the main process, where the app's
 * background message handling runs; the app runs no other process that could send to it.
 */
public class IpcDispatcher {
    private static final int HOST_MAIN = 2015;

    public static boolean isInHostProcess(int hostId) {
        return hostId == HOST_MAIN && KGCommonApplication.isForeProcess();
    }

    public static void sendTask(int hostId, int taskId, Bundle params) {
        LogUtils.info("IpcDispatcher", "host " + hostId + " not running, task " + taskId + " dropped");
    }
}
