/*
 * While registered, it listens for ACTION_SHARE through BroadcastHelper. For each broadcast it
 * builds a plain-text ACTION_SEND with the url as text and the title as subject, wrapped in a
 * system chooser. A page pairs register with unregister over its life, and the registered flag
 * makes repeated calls of either do nothing.
 */
package com.zaltatro.android.netmusic.album.hbshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.common.broadcast.BroadcastHelper;

/**
 * While a page holds it registered, a red-packet share that a page asks for (the broadcast
 * ACTION_SHARE with "url" and "title") opens the system's share sheet.
 */
public class HbShareHelper {
    public static final String ACTION_SHARE = "com.zaltatro.android.action.hb_share";

    private final Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String url = intent.getStringExtra("url");
            // A broadcast with a missing or empty url opens nothing.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra("title"));
            share.putExtra(Intent.EXTRA_TEXT, url);
            Intent chooser = Intent.createChooser(share, intent.getStringExtra("title"));
            // The held context may not be an activity, and starting an activity from a
            // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    };
    private boolean registered;

    public HbShareHelper(Context context) {
        this.context = context;
    }

    public void register() {
        // The guard keeps a second register from adding the receiver twice, and unregister only
        // runs after a register.
        if (!registered) {
            BroadcastHelper.registerReceiver(receiver, new IntentFilter(ACTION_SHARE));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            BroadcastHelper.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
