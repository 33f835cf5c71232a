/*
 * getSystemInfo gathers build, device and network details into one JSON string; putFunctionModule
 * adds two support flags to an object the caller owns.
 */
package com.zaltatro.android.useraccount.sysinfo;

import android.content.Context;
import android.os.Build;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone and app details that web pages ask for, as JSON.
 */
public class SystemInfoUtils {

    public static String getSystemInfo(Context context) {
        JSONObject json = new JSONObject();
        // A JSONException is logged and the string holds the fields put before it, so a reply may
        // lack later fields while still carrying status 1.
        try {
            json.put("status", 1);
            json.put("os", "android");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("sdk_int", Build.VERSION.SDK_INT);
            json.put("model", Build.MODEL);
            json.put("version", DeviceUtils.getVersionCode(context));
            json.put("network", DeviceUtils.getNetworkTypeName(context));
            // Width is read from index 0 and height from index 1 of the returned array.
            int[] size = DeviceUtils.getScreenSize(context);
            json.put("screen_width", size[0]);
            json.put("screen_height", size[1]);
            json.put("mid", DeviceUtils.getMid(context));
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        return json.toString();
    }

    /** The app's own functions that pages may use: the game card (919) and chat (913) commands. */
    public static void putFunctionModule(JSONObject functionModule) throws JSONException {
        // Both flags are 1; a JSONException goes to the caller, who owns the object.
        functionModule.put("is_support_game_card", 1);
        functionModule.put("is_support_pw_chat", 1);
    }
}
