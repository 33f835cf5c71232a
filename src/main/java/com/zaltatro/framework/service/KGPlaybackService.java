package com.zaltatro.framework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zaltatro.framework.service.ipc.core.IpcRegistry;

/**
 * The app's playback service. The app's start starts it; it publishes its {@link PlaybackManager}
 * under "@2:@manual:PlaybackManager" for {@code PlaybackServiceUtil}, and withdraws it when it
 * ends.
 */
public class KGPlaybackService extends Service {
    public static final String KEY = "@2:@manual:PlaybackManager";

    private PlaybackManager manager;

    public static void start(Context context) {
        context.startService(new Intent(context, KGPlaybackService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = new PlaybackManager(this);
        IpcRegistry.publish(KEY, manager);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return manager;
    }

    @Override
    public void onDestroy() {
        IpcRegistry.withdraw(KEY, manager);
        manager.release();
        super.onDestroy();
    }
}
