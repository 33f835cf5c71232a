/*
 * Notification builder that makes sure its channel exists before the builder binds to it.
 */
package com.zaltatro.common.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * A notification builder on a channel of the app; the channel is created on first use.
 */
public class KGNotificationBuilder extends Notification.Builder {

    public KGNotificationBuilder(Context context, String channelId) {
        // ensureChannel is static because the argument to super must be computed before the object
        // exists; it returns the id unchanged.
        super(context, ensureChannel(context, channelId));
    }

    private static String ensureChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(channelId) == null) {
                // The id doubles as the channel name the user sees; a channel that already exists
                // is left as it is.
                manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return channelId;
    }
}
