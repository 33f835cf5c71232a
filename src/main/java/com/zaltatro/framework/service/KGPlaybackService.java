/*
 * Android Service that owns one PlaybackManager for its lifetime. onCreate builds the manager and
 * publishes it, the avatar operator and the message centre in IpcRegistry. It then registers a
 * favourite-status provider with IpcDispatcher under code 1011 and starts the notification
 * manager's state receiver and foreground notification. onDestroy withdraws the same three
 * registrations before it leaves the foreground and releases the manager. onBind returns the
 * manager itself as the binder.
 */
package com.zaltatro.framework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zaltatro.framework.service.ipc.avatar.LyrAvatarOperator;
import com.zaltatro.framework.service.ipc.core.IpcRegistry;
import com.zaltatro.framework.service.ipc.core.dispatch.IpcDispatcher;
import com.zaltatro.framework.service.ipc.message.MsgCenterManager;
import com.zaltatro.framework.service.notification.PlaybackNotificationManager;

/**
 * The app's playback service. The app's start starts it; it publishes its {@link PlaybackManager}
 * under "@2:@manual:PlaybackManager" for {@code PlaybackServiceUtil}, and the avatar operator and
 * the message centre that it hosts under theirs, and withdraws them when it ends. It runs in the
 * foreground with the playback notification, which follows the play state.
 */
public class KGPlaybackService extends Service {
    public static final String KEY = "@2:@manual:PlaybackManager";

    private PlaybackManager manager;
    private final LyrAvatarOperator avatarOperator = new LyrAvatarOperator();
    private final MsgCenterManager msgManager = new MsgCenterManager();

    public static void start(Context context) {
        context.startService(new Intent(context, KGPlaybackService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = new PlaybackManager(this);
        IpcRegistry.publish(KEY, manager);
        IpcRegistry.publish(LyrAvatarOperator.KEY, avatarOperator);
        IpcRegistry.publish(MsgCenterManager.KEY, msgManager);
        IpcDispatcher.register(1011, PlaybackNotificationManager.FavStatusAccessor.create().asIpcProvider());
        PlaybackNotificationManager.getInstance().registerStateReceiver();
        PlaybackNotificationManager.getInstance().promoteToForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // runs again and publishes a new manager with an empty queue.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return manager;
    }

    @Override
    public void onDestroy() {
        // Each withdrawal passes the same key and object that onCreate published, and all of them
        // run before manager.release(), so lookups through the registry stop returning the manager
        // before its players stop.
        IpcRegistry.withdraw(KEY, manager);
        IpcRegistry.withdraw(LyrAvatarOperator.KEY, avatarOperator);
        IpcRegistry.withdraw(MsgCenterManager.KEY, msgManager);
        stopForeground(true);
        manager.release();
        super.onDestroy();
    }
}
