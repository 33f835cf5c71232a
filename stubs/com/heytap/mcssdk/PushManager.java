package com.heytap.mcssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.mcssdk.callback.PushAdapter;

import java.util.UUID;

/**
 * Stand-in for the HeyTap push SDK's manager (served by no registry; the real one talks to the
 * push service of an OPPO, OnePlus or realme phone). A registration with an app key and secret
 * answers on the main thread with code 0 and this app's registration id; without them it
 * answers an error code.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    private Context context;
    private String registerId;

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Always true here, unlike the HeyTap SDK on phones without its push service.
     */
    public static boolean isSupportPush(Context context) {
        return true;
    }

    public synchronized void register(Context context, String appKey, String appSecret, final PushAdapter callback) {
        Context app = context.getApplicationContext();
        if (this.context != app) {
            this.context = app;
            registerId = null;
        }
        final boolean valid = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        if (valid && registerId == null) {
            // Made up locally; the HeyTap SDK's id comes from its push service.
            registerId = UUID.randomUUID().toString().replace("-", "");
        }
        final String id = registerId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    callback.onRegister(0, id);
                } else {
                    callback.onRegister(-1, null);
                }
            }
        });
    }
}
