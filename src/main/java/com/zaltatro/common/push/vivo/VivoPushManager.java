/*
 * Registers vivo devices with the vivo push SDK and reports the SDK's registration ID to the app's
 * server. init turns the SDK on once per process. After 200 ms it either enables (binds the ID to
 * the current user) or disables (sends it with user 0), according to the two push settings. The ID
 * is read from PushClient on each use, and VVPushMessageReceiver calls init again when the SDK
 * delivers one. Only a server result of 1 updates the persisted "VVRegId" that isRegistered and
 * canReceive read.
 */
package com.zaltatro.common.push.vivo;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.prefs.ConfigManager;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.push.protocol.VivoRegisterRequest;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.framework.common.utils.stacktrace.MainThreadHandler;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * vivo推送管理类
 */
public class VivoPushManager {

    /**
     * Set under the class lock in initPush, so the SDK is initialized and turned on at most once
     * per process, even when the receiver calls init again.
     */
    private volatile static boolean initialized;

    /**
     * 初始化vivo推送
     */
    private static synchronized void initPush(Context context) {
        if (!initialized){
            // Set before the SDK calls, so if initialize throws, later init calls do not retry it.
            initialized = true;
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int i) {
                    // State codes are only logged; enabling and server registration do not wait
                    // for this callback.
                    log("stateChanged:"+i);
                }
            });
        }
    }

    /**
     * 保存注册ID
     */
    private static void saveRegId(String regId) {
        SettingsStore.getInstance().putString("VVRegId", regId);
    }

    /**
     * 清空缓存的推送ID
     */
    private static void clearRegId() {
        SettingsStore.getInstance().putString("VVRegId", "");
    }

    /**
     * 取出本地缓存的推送ID
     */
    private static String getSavedRegId() {
        return SettingsStore.getInstance().getString("VVRegId", "");
    }

    /**
     * 是否支持推送
     */
    private static boolean isSupported() {
        return ConfigManager.getInstance().isPushEnabled() && ConfigManager.getInstance().isMessagePushEnabled();
    }

    /**
     * 初始化
     */
    public static void init(final Context context) {
        try {
            if (isAvailable()) {
                log("init");
                // Runs before the delayed task, so the SDK is already initialized when register
                // reads its ID.
                initPush(context);
                new MainThreadHandler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The settings are read when the task runs 200 ms later, not when init is
                        // called.
                        if (isSupported()) {
                            enable(context);
                        } else {
                            disable(context);
                        }
                    }
                }, 200);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 释放
     */
    public static void release() {
        if (isAvailable()) {
            disable(KGCommonApplication.getContext());
            log("release");
        }
    }

    /**
     * 注册
     */
    private static void register(Context context, final VivoRegisterCallback callback) {
        try {
            // There is no in-memory cache here, so the ID is read from PushClient on every call.
            // While it is empty the callback is skipped and nothing is sent to the server; the
            // receiver runs init again once the SDK delivers the ID.
            String regId = PushClient.getInstance(context).getRegId();
            log("reqId:" + regId);
            if (!TextUtils.isEmpty(regId)) {
                if (callback != null) {
                    callback.onRegistered(regId);
                }
            }
        } catch (Exception e) {
            log(e.toString());
        }
    }

    /**
     * 判断手机是否可用
     */
    public static boolean isAvailable() {
        boolean result = false;
        try {
            // The brand check runs first, so the SDK support check runs only on vivo devices, and
            // any exception counts as unavailable.
            result = DeviceUtils.isVivo() &&
                    PushClient.getInstance(KGCommonApplication.getContext()).isSupport();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 开启推送
     */
    public static void enable(Context context) {
        if (isAvailable()) {
            log("enable");
            register(context, new VivoRegisterCallback() {
                @Override
                public void onRegistered(String regId) {
                    registerOnServer(regId);
                }
            });
        }
    }

    /**
     * 关闭推送
     */
    public static void disable(Context context) {
        if (isAvailable()) {
            log("disable");
            // With no ID yet, disabling does nothing at all, so a previously persisted ID stays
            // and isRegistered can still report true.
            register(context, new VivoRegisterCallback() {
                @Override
                public void onRegistered(String regId) {
                    deregisterOnServer(regId);
                }
            });
        }
    }

    /**
     * 注册到服务器
     *
     * @param regId 注册到服务端的推送ID
     */
    private static void registerOnServer(final String regId) {
        UiWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Only result 1 counts as success and persists the ID; any other result is logged
                // and leaves the stored ID as it was.
                int result = new VivoRegisterRequest(SettingsStore.getInstance().getClientId(),
                        GlobalUser.getKugouId(), regId).execute();
                if (result == 1) {
                    log("register success");
                    saveRegId(regId);
                } else {
                    log("register error:" + result);
                }
            }
        });
    }

    /**
     * 注销
     *
     * @param pushID 注册到服务端的推送ID
     */
    private static void deregisterOnServer(final String pushID) {
        UiWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Same request with 0 in place of the user's id; only result 1 clears the
                // persisted ID.
                int result = new VivoRegisterRequest(SettingsStore.getInstance().getClientId(), 0,
                        pushID).execute();
                if (result == 1) {
                    log("deregister success");
                    clearRegId();
                } else {
                    log("deregister error:" + result);
                }
            }
        });
    }

    /**
     * 是否已经注册推送成功
     */
    public static boolean isRegistered() {
        // True only once the server has accepted a registration, since it reads the persisted ID
        // rather than the SDK's.
        return isAvailable() && !TextUtils.isEmpty(getSavedRegId());
    }

    /**
     * 是否可以接收站内信推送
     */
    public static boolean canReceive(MsgEntity message) {
        // Also false for a null message or for one whose isVVExceeded() is true.
        return isRegistered() && message != null && !message.isVVExceeded();
    }

    private interface VivoRegisterCallback {

        /**
         * 注册成功
         */
        void onRegistered(String regId);
    }

    /**
     * Public so that VVPushMessageReceiver logs through the same debug-only tag.
     */
    public static void log(String message) {
        if (LogUtils.isDebugEnabled()) {
            Log.d("VVPushManager", message);
        }
    }

}
