/*
 * Sends, registers and unregisters broadcasts through the application context, so neither side is
 * tied to an activity's lifetime.
 */
package com.zaltatro.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The app's own broadcasts: sent to this package only, received by receivers of the app.
 */
public class BroadcastHelper {

    public static void sendBroadcast(Intent intent) {
        Context context = KGCommonApplication.getContext();
        // Setting the package restricts delivery to receivers in this app. This changes the
        // caller's Intent object itself.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context context = KGCommonApplication.getContext();
        // RECEIVER_NOT_EXPORTED exists only from API 33, so older versions use the two-argument
        // call.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            // The platform throws IllegalArgumentException for a receiver that isn't registered.
            // Because of the catch, a second unregister, or one made before register, just
            // returns.
            KGCommonApplication.getContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
