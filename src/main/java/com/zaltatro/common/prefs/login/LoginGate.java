/*
 * Asks for login before the listen-and-save setting can be toggled. A logged-in user's toggle goes
 * straight to the listener. A logged-out user gets a confirm dialog whose login button opens the
 * login screen and registers a broadcast receiver, and a login-success broadcast then tells the
 * listener to enable. The context, listener, dialog and receiver live in instance fields, and
 * reset() dismisses and releases them.
 */
package com.zaltatro.common.prefs.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.popdialogs.PopDialog;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.prefs.ConfigManager;

/**
 * 用于“边听边存”功能开启前的登录拦截，登录成功后通知开启该功能。
 */
public class LoginGate {

    private Context context;
    private LoginListener listener;
    private PopDialog dialog;
    private BroadcastReceiver loginReceiver;

    public LoginGate(Context context) {
        this.context = context;
    }

    /**
     * True only when a user is logged in and the stored setting is on, so after logout the feature
     * reads as off without the stored value changing.
     */
    public static boolean isEnabled() {
        return EnvironmentUtils.isLoggedIn() && ConfigManager.getInstance().isCacheWhileListeningEnabled();
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * A logged-in user gets the inverse of the stored setting, e.g. stored true reports false;
     * nothing is written here, so the listener decides what to store.
     */
    public void onToggleRequested() {
        if (EnvironmentUtils.isLoggedIn()) {
            if (listener != null) {
                listener.onChanged(!ConfigManager.getInstance().isCacheWhileListeningEnabled());
            }
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        // Dismissing a dialog that is still showing keeps repeated toggles from stacking dialogs;
        // only the newest one is kept in the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PopDialog(context);
        dialog.setTitleVisible(false);
        dialog.setMessage("登录后才能使用边听边存功能");
        dialog.setPositiveHint("登录");
        dialog.setNegativeHint("取消");
        dialog.setOnDialogClickListener(new DialogButtonListener() {
            @Override
            public void onPositiveClick() {
                startLogin();
            }

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onOptionClick(DialogOption option) {
            }
        });
        dialog.show();
    }

    private void startLogin() {
        // The receiver is registered only once, so tapping login again while waiting neither
        // registers a second receiver nor notifies twice.
        if (loginReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zaltatro.android.user_login_success");
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("com.zaltatro.android.user_login_success".equals(intent.getAction())) {
                        if (listener != null) {
                            listener.onChanged(true);
                        }
                        // Unregistering after the first success makes the receiver one-shot; a
                        // later login needs startLogin to register it again.
                        unregisterLoginReceiver();
                    }
                }
            };
            BroadcastHelper.registerReceiver(loginReceiver, filter);
        }
        KGSystemUtil.startLoginFragment(KGCommonApplication.getContext(), true, "下载");
    }

    /**
     * After this the listener is null, so a login that completes later reports nothing.
     */
    public void reset() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        context = null;
        listener = null;
        unregisterLoginReceiver();
    }

    private void unregisterLoginReceiver() {
        if (loginReceiver != null) {
            BroadcastHelper.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    public interface LoginListener {
        void onChanged(boolean enable);
    }
}
