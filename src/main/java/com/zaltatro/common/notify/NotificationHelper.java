/*
 * Posts message notifications through one shared instance. showNotification builds the
 * notification with a builder created by reflection and a broadcast PendingIntent carrying the
 * listener's class name and the message. ClickReceiver creates that listener when the notification
 * is tapped, and loadBitmap fetches an optional large icon beforehand. cancel removes a
 * notification by the same tag and id it was posted with.
 */
package com.zaltatro.common.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.notify.listener.OnNotifyClickListener;
import com.zaltatro.common.utils.LogUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows message notifications. A tap is handed to the given OnNotifyClickListener class, with the
 * message in the intent.
 */
public class NotificationHelper {
    private static final NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return instance;
    }

    private NotificationManager manager() {
        return (NotificationManager) KGCommonApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * flag is the notification defaults: Notification.DEFAULT_ALL (7) rings, vibrates and lights,
     * DEFAULT_LIGHTS (4) only lights.
     */
    public void showNotification(Class<? extends Notification.Builder> builderClass, Class<?> clickListener, String tag, int id,
                                 CharSequence title, CharSequence text, CharSequence ticker, int flag,
                                 MsgEntity entity, Bitmap largeIcon) {
        Context context = KGCommonApplication.getContext();
        try {
            // builderClass needs a public constructor taking only a Context; if it has none, the
            // notification is skipped and the exception logged.
            Notification.Builder builder = builderClass.getConstructor(Context.class).newInstance(context);
            Intent click = new Intent(context, ClickReceiver.class);
            // Only the class name travels in the intent; ClickReceiver loads the class by that
            // name.
            click.putExtra("click_listener", clickListener.getName());
            click.putExtra("intent_msg_entity", entity);
            // The id is also the request code, so notifications with different ids keep separate
            // intents, while a new one with the same id replaces the extras of the earlier intent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setSmallIcon(R.drawable.pw_icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setTicker(ticker)
                    .setDefaults(flag)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            // A notification already posted under the same tag and id is replaced.
            manager().notify(tag, id, builder.build());
        } catch (ReflectiveOperationException e) {
            LogUtils.logError(e);
        }
    }

    public void cancel(int id, String tag) {
        manager().cancel(tag, id);
    }

    /**
     * Fetches and scales a picture; blocking. Null when it cannot be had.
     */
    public static Bitmap loadBitmap(String url, int width, int height) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // callTimeout bounds the whole call, so this blocks for at most about ten seconds.
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            InputStream in = response.body().byteStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The picture is stretched to exactly width by height, whatever its aspect ratio; data
            // that cannot be decoded gives null.
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            LogUtils.logError(e);
            return null;
        }
    }

    /**
     * Receives notification taps and runs the listener named in the intent.
     */
    public static class ClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The listener class needs a no-argument constructor and must implement
                // OnNotifyClickListener; otherwise the tap is only logged.
                OnNotifyClickListener listener = (OnNotifyClickListener) Class.forName(intent.getStringExtra("click_listener"))
                        .getDeclaredConstructor().newInstance();
                // Only the intent carries data: root is null and both numbers are 0.
                listener.onClick(context, null, 0, 0, intent);
            } catch (Exception e) {
                LogUtils.logError(e);
            }
        }
    }
}
