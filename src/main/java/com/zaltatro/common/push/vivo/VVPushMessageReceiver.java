/*
 * Handles vivo push SDK callbacks. A notification click forwards the message's "data" parameter to
 * an activity through an implicit intent. A newly delivered registration ID runs
 * VivoPushManager.init again so that the ID reaches the server.
 */
package com.zaltatro.common.push.vivo;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.MessageReceiver;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

/**
 * vivo推送广播
 */
public class VVPushMessageReceiver extends OpenClientPushMessageReceiver{

    public static final String TAG = VVPushMessageReceiver.class.getSimpleName();
    private MessageReceiver mMessageReceiver;

    @Override
    public void onNotificationMessageClicked(Context context, final UPSNotificationMessage msg) {
        if (mMessageReceiver == null) {
            mMessageReceiver = new MessageReceiver();
        }
        try {
            Map<String, String> map=msg.getParams();
            // A missing "data" key puts null into the extra.
            String content = map.get("data");
            Intent intent = new Intent();
            intent.setAction("com.zaltatro.fanxing.push.VIEW_VIVO");
            // NEW_TASK is needed because the receiver's context is not an activity; any failure,
            // including a null parameter map, is swallowed, so a bad click does nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data",content);
            context.startActivity(intent);
        }catch (Exception e){
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // VivoPushManager reads the ID from PushClient: an ID that arrives after the start's
        // delayed enable has read none is registered by running that enable again.
        VivoPushManager.log("onReceiveRegId:"+regId);
        VivoPushManager.init(context);
    }

    public void openApp(Context context, MsgEntity msgEntity) {

    }
}
