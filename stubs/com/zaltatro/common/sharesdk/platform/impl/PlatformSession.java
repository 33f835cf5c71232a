package com.zaltatro.common.sharesdk.platform.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.sharesdk.platform.ShareResult;

/**
 * Stand-in for the share platform SDK's session with one third-party app (its SDK is served by no
 * registry). A share opens the platform's share page with the app id, token and data; the
 * platform's answer (extras "code", 0 = shared, and "message"), given back as an activity
 * result or as a response intent, is reported to the callback.
 */
public class PlatformSession {
    public static final String ACTION_SHARE = "com.zaltatro.common.sharesdk.action.SHARE";
    public static final int REQUEST_SHARE = 0x5302;

    private String appId;
    private String accessToken;
    private String openId;
    private Context context;
    private ShareCallback pending;

    public PlatformSession(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public boolean isInstalled() {
        return true;
    }

    public void shareTo(Activity activity, String shareData, ShareCallback callback) {
        pending = callback;
        try {
            activity.startActivityForResult(buildIntent(shareData), REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            deliver(new ShareResult(ShareResult.CODE_FAILED, e.getMessage()));
        }
    }

    public void startShare(Context context, ShareCallback callback) {
        if (context instanceof Activity) {
            shareTo((Activity) context, null, callback);
            return;
        }
        pending = callback;
        try {
            context.startActivity(buildIntent(null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            deliver(new ShareResult(ShareResult.CODE_FAILED, e.getMessage()));
        }
    }

    private Intent buildIntent(String shareData) {
        return new Intent(ACTION_SHARE)
                .putExtra("app_id", appId)
                .putExtra("access_token", accessToken)
                .putExtra("open_id", openId)
                .putExtra("data", shareData);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || pending == null) {
            return false;
        }
        deliver(readResult(data, resultCode == Activity.RESULT_OK ? ShareResult.CODE_OK : ShareResult.CODE_FAILED));
        return true;
    }

    public void handleResponse(Intent intent, ShareCallback callback) {
        pending = callback;
        deliver(readResult(intent, ShareResult.CODE_FAILED));
    }

    private static ShareResult readResult(Intent data, int defCode) {
        if (data == null) {
            return new ShareResult(defCode, null);
        }
        return new ShareResult(data.getIntExtra("code", defCode), data.getStringExtra("message"));
    }

    private void deliver(ShareResult result) {
        ShareCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onResult(result);
            callback.onFinish();
        }
    }

    public void setToken(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void release() {
        pending = null;
        context = null;
    }
}
