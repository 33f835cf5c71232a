/*
 * Single-method callback; the Bundle carries the command's arguments in and its reply back out.
 */
package com.zaltatro.framework.service.ipc.core.dispatch;

import android.os.Bundle;

/**
 * Carries out the commands of one id that other parts send through {@link IpcDispatcher}; a
 * reply goes back in data.
 */
public interface IpcCallback {

    void onCall(int command, Bundle data);
}
