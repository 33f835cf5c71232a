/*
 * One method: run task taskId with its params Bundle.
 */
package com.zaltatro.framework.service.ipc.core.remote;

import android.os.Bundle;

/**
 * Runs the tasks that other processes send to this one.
 */
public interface IpcCallback {

    void onTask(int taskId, Bundle params);
}
