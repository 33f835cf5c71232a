/*
 * Registers OPPO, OnePlus and realme devices with the heytap push SDK and reports the resulting ID
 * to the app's server. init waits 200 ms and then either enables (binds the ID to the current
 * user) or disables (sends it with user 0), according to the two push settings. Both paths first
 * get the ID through register, which uses the in-memory copy when there is one. Server calls are
 * posted to UiWorker, and only a result of 1 updates the persisted "OPRegId" that isRegistered and
 * canReceive read.
 */
package com.zaltatro.common.push.oppo;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.prefs.ConfigManager;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.push.protocol.PushRegisterRequest;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.framework.common.utils.stacktrace.MainThreadHandler;

/**
 * OPPO推送
 */
public class OppoPushManager {

    /**
     * In-memory ID from the last successful SDK registration; it is never cleared, so after a
     * deregistration a later enable reuses it without asking the SDK again.
     */
    private volatile static String regId="";

    /**
     * 保存到缓存
     */
    private static void saveRegId(String regId) {
        SettingsStore.getInstance().putString("OPRegId", regId);
    }

    /**
     * 清空缓存的推送ID
     */
    private static void clearRegId() {
        SettingsStore.getInstance().putString("OPRegId", "");
    }

    /**
     * 取出本地缓存的推送ID
     */
    private static String getSavedRegId() {
        return SettingsStore.getInstance().getString("OPRegId", "");
    }

    /**
     * 是否支持推送
     */
    private static boolean isSupported(){
        return ConfigManager.getInstance().isPushEnabled()&& ConfigManager.getInstance().isMessagePushEnabled();
    }

    /**
     * 初始化
     */
    public static void init(final Context context){
        // Any exception from the device checks or from posting is swallowed, so init never fails
        // its caller.
        try {
            if (isAvailable()){
                log("init");
                new MainThreadHandler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The settings are read when the delayed task runs, not when init is
                        // called.
                        if (isSupported()){
                            enable(context);
                        }else {
                            disable(context);
                        }
                    }
                },200);
            }
        }catch (Exception e){
        }
    }

    /**
     * 释放
     */
    public static void release(){
        if (isAvailable()){
            disable(KGCommonApplication.getContext());
            log("release");
        }
    }

    /**
     * 注册
     */
    private static void register(Context context, final OppoRegisterCallback callback){
        try {
            // With an ID already known, the callback runs at once on the caller's thread;
            // otherwise it runs later from the SDK's onRegister.
            if (!TextUtils.isEmpty(regId)){
                if (callback != null){
                    callback.onRegistered(regId);
                }
            }else {
                com.heytap.mcssdk.PushManager.getInstance().register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", new com.heytap.mcssdk.callback.PushAdapter() {
                    @Override
                    public void onRegister(int code, String s) {
                        log("onRegister code:"+code);
                        // Only code 0 with a non-empty ID caches it and runs the callback; any
                        // other code is only logged, so enable or disable then sends nothing to
                        // the server.
                        if (code == 0 && !TextUtils.isEmpty(s)){
                            regId=s;
                            if (callback != null){
                                callback.onRegistered(s);
                            }
                        }
                    }
                });
            }
        }catch (Exception e){
            log(e.toString());
        }
    }

    /**
     * 判断手机是否可用
     */
    public static boolean isAvailable(){
        boolean result = false;
        try {
          // The brand check runs first, so the SDK support check runs only on those brands, and
          // any exception counts as unavailable.
          result = (DeviceUtils.isOppo() || DeviceUtils.isOnePlus() || DeviceUtils.isRealme()) &&
                  com.heytap.mcssdk.PushManager.isSupportPush(KGCommonApplication.getContext());
        }catch (Exception e){
        }
        return result;
    }

    /**
     * 开启推送
     */
    public static void enable(Context context){
        if (isAvailable()){
            log("enable");
            register(context, new OppoRegisterCallback() {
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
    public static void disable(Context context){
        if (isAvailable()){
            log("disable");
            // Disabling also needs an ID, so in a fresh process it may trigger an SDK registration
            // just to deregister.
            register(context, new OppoRegisterCallback() {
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
    private static void registerOnServer(final String regId){
        UiWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Result 1 is the only success, and the ID is persisted only then, so a failed
                // request leaves isRegistered as it was.
                int result = new PushRegisterRequest(SettingsStore.getInstance().getClientId(), GlobalUser.getKugouId(), regId, false
                ).execute();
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
                // Same request as registration but with 0 in place of the user's id; only result 1
                // clears the persisted ID, and the in-memory one stays.
                int result = new PushRegisterRequest(SettingsStore.getInstance().getClientId(), 0,
                        pushID, false).execute();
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
    public static boolean isRegistered(){
        // Reads the persisted ID, so it turns true only after the server accepted a registration,
        // not just after the SDK returned an ID.
        return isAvailable() && !TextUtils.isEmpty(getSavedRegId());
    }

    /**
     * 是否可以接收站内信推送
     */
    public static boolean canReceive(MsgEntity message){
        // Also false for a null message or for one whose isOPExceeded() is true.
        return isRegistered() && message != null && !message.isOPExceeded();
    }

    /**
     * 注册回调接口
     */
    private interface OppoRegisterCallback{

        /**
         * 注册成功
         */
        void onRegistered(String regId);
    }

    private static void log(String message){
        if (LogUtils.isDebugEnabled()){
            Log.d("OPPushManager", message);
        }
    }

}
