package com.zaltatro.common.sharesdk.platform.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltatro.common.share.model.ShareItem;

/**
 * Stand-in for the share platform SDK's share panel (the third-party platform SDKs are served by
 * no registry). It hands the content to the system's share sheet and reports the result that
 * the sheet gives back as a toast.
 */
public class PlatformShare {
    public static final int REQUEST_SHARE = 0x5301;

    private boolean showDialog = true;
    private Context context;

    public void reset() {
        context = null;
    }

    public void share(Activity activity, ShareItem item, String shareContent, String title,
                      String musicUrl, String coverUrl) {
        start(activity, item, shareContent, title, musicUrl, coverUrl, new Bundle());
    }

    public void shareWithId(Activity activity, String extrainfo, ShareItem item, String shareContent,
                            String title, String musicUrl, String coverUrl) {
        shareAll(activity, item, shareContent, title, musicUrl, coverUrl, extrainfo);
    }

    public void shareAll(Activity activity, ShareItem item, String shareContent, String title,
                         String musicUrl, String coverUrl, String extrainfo) {
        Bundle extras = new Bundle();
        extras.putString("extra_info", extrainfo);
        start(activity, item, shareContent, title, musicUrl, coverUrl, extras);
    }

    protected void start(Activity activity, ShareItem item, String shareContent, String title,
                         String musicUrl, String coverUrl, Bundle extras) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(musicUrl) ? shareContent : shareContent + " " + musicUrl)
                .putExtra("cover_url", coverUrl)
                .putExtras(extras);
        Intent intent = showDialog ? Intent.createChooser(send, item != null ? item.getName() : title) : send;
        context = activity.getApplicationContext();
        try {
            activity.startActivityForResult(intent, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            report(false);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE && context != null) {
            report(resultCode == Activity.RESULT_OK);
        }
    }

    private void report(boolean success) {
        if (context != null) {
            Toast.makeText(context, success ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
        }
        context = null;
    }

    public static boolean isAvailable(Context context) {
        return true;
    }

    public void setShowDialog(boolean isShow) {
        showDialog = isShow;
    }
}
