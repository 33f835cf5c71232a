package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.Map;

/**
 * Stand-in for the vivo push SDK's receiver base: turns the push client's broadcasts into a
 * registration id or a notification click.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        if ("regId".equals(method)) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
        } else if ("click".equals(method)) {
            onNotificationMessageClicked(context,
                    new UPSNotificationMessage((Map<String, String>) intent.getSerializableExtra("params")));
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage msg);

    public abstract void onReceiveRegId(Context context, String regId);
}
