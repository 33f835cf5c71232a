/*
 * Holds at most one StateListener on a shared instance. While a listener is set, it listens for
 * the login-success and finish-login broadcasts through BroadcastHelper. Setting the listener
 * registers the receiver and removing it unregisters it. Each broadcast becomes a callback that
 * carries the current MediaActivity, if there is one.
 */
package com.zaltatro.android.netmusic.discovery.dailybills;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.android.app.FrameworkActivity;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.broadcast.BroadcastHelper;

/**
 * Tells one waiting part how the login it asked for ended: signed in, or the login screen closed
 * without it.
 */
public class InviteRequestManager {
    private static final InviteRequestManager instance = new InviteRequestManager();

    private final LoginReceiver receiver = new LoginReceiver();
    private StateListener stateListener;

    public interface StateListener {
        void onLoginSuccess(FrameworkActivity activity);

        void onRegisterSuccess(FrameworkActivity activity);

        void onCancel(FrameworkActivity activity);
    }

    public static InviteRequestManager getInstance() {
        return instance;
    }

    public void setStateListener(StateListener listener) {
        // The receiver is registered only when no listener was set before, so replacing a listener
        // keeps a single registration and the newest listener wins.
        if (stateListener == null) {
            IntentFilter filter = new IntentFilter("com.zaltatro.android.user_login_success");
            filter.addAction("com.zaltatro.android.action.finish_login");
            BroadcastHelper.registerReceiver(receiver, filter);
        }
        stateListener = listener;
    }

    public void removeStateListener() {
        // Unregisters only when a listener was set, which matches the single registration.
        if (stateListener != null) {
            stateListener = null;
            BroadcastHelper.unregisterReceiver(receiver);
        }
    }

    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener is read once into a local, so a removal between the check and the call
            // can't lead to a call on null.
            StateListener listener = stateListener;
            if (listener == null) {
                return;
            }
            // The activity is null when MediaActivity holds no live reference, so the callbacks
            // must accept a null activity.
            FrameworkActivity activity = MediaActivity.instanceRef == null ? null : MediaActivity.instanceRef.get();
            if ("com.zaltatro.android.user_login_success".equals(intent.getAction())) {
                listener.onLoginSuccess(activity);
            } else if (!intent.getBooleanExtra("result_login", false)) {
                listener.onCancel(activity);
            }
        }
    }
}
