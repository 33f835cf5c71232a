/*
 * On Android 8.0 (API 26) and later, makes sure the two notification channels exist before a
 * notification is posted. It also gives the notification a default small icon when it has none.
 * Both steps leave existing channels and icons alone, so prepare can be called before every post.
 */
package com.zaltatro.framework.service.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zaltatro.common.R;

/**
 * Readies the playback notification for posting: its channels ("pw_fore" for playback,
 * "pw_normal" otherwise) exist, and it has its small icon.
 */
public class NotificationHelper {

    public static void prepare(Context context, Notification notification) {
        // Same as the three-argument form with forKuqun false.
        prepare(context, notification, false);
    }

    /** forKuqun: the notification stands for a group-listening room. */
    public static void prepare(Context context, Notification notification, boolean forKuqun) {
        // Channels exist only from API 26, and on older releases the notification is prepared
        // without one.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Only pw_fore is looked up, and pw_normal is created in the same step, so a device
            // that already has pw_fore gets neither channel created again.
            if (manager.getNotificationChannel("pw_fore") == null) {
                manager.createNotificationChannel(new NotificationChannel("pw_fore",
                        context.getString(R.string.svc_channel_playback), NotificationManager.IMPORTANCE_LOW));
                manager.createNotificationChannel(new NotificationChannel("pw_normal",
                        context.getString(R.string.svc_channel_normal), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        // 0 is the unset value of the icon field; any icon the caller set is kept.
        if (notification.icon == 0) {
            notification.icon = R.drawable.stat_notify_musicplayer_for5;
        }
    }
}
