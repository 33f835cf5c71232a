/*
 * Flags the exit, broadcasts the stop request to the app's own package, then kills its own
 * process, in that order.
 */
package com.zaltatro.common.exit;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Ends the app: asks its services to stop, then ends the process.
 */
public class ExitHelper {

    public static void exit() {
        // Set first, so code that runs while the app shuts down can see that it is exiting.
        KGCommonApplication.isExiting = true;
        Context context = KGCommonApplication.getContext();
        // setPackage limits the broadcast to this app's own receivers.
        context.sendBroadcast(new Intent(KGCommonApplication.INTENT_ACTION_STOP_SERVICES).setPackage(context.getPackageName()));
        Process.killProcess(Process.myPid());
    }
}
