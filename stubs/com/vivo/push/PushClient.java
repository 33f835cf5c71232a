package com.vivo.push;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the vivo push SDK's client (served by no registry; the real one talks to the push
 * service of a vivo phone). {@link #initialize()} and {@link #turnOnPush} give the app a
 * registration id and tell it to the app's push receiver; {@link #notifyClick} plays the push
 * service's part when the user taps a notification, handing its params to the receiver.
 */
public class PushClient {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";

    private static PushClient instance;

    private final Context context;
    private boolean initialized;
    private String regId;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushClient(app);
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public boolean isSupport() {
        // Always true here; the vivo SDK answers false on phones without its push service.
        return true;
    }

    public String getRegId() {
        return regId;
    }

    /** State 0: push is on; 1: the client was not initialised. */
    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(1);
            return;
        }
        if (regId == null) {
            // Made up locally; the vivo SDK's id comes from its push service.
            regId = UUID.randomUUID().toString().replace("-", "");
            context.sendBroadcast(newIntent("regId").putExtra("reg_id", regId));
        }
        listener.onStateChanged(0);
    }

    public void notifyClick(Map<String, String> params) {
        context.sendBroadcast(newIntent("click").putExtra("params", new HashMap<>(params)));
    }

    private Intent newIntent(String method) {
        return new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra("method", method);
    }
}
