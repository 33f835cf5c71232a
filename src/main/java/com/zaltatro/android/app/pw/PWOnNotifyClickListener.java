/*
 * Handles a tap on a message notification by reading the MsgEntity stored in the intent under
 * "intent_msg_entity". It records a click statistic with the message id and the current time in
 * milliseconds. For tags starting with "pwchat" it then opens the chat screen for the message's
 * uid. If the top fragment is already a chat with that uid, nothing new starts; a chat with any
 * other uid is closed before the new one opens.
 */
package com.zaltatro.android.app.pw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.notify.listener.OnNotifyClickListener;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PWOnNotifyClickListener implements OnNotifyClickListener, NoProguard {
    @Override
    public void onClick(Context context, String root, int type, int msgCategory, Intent globalMsgData) {
        LogUtils.debug("msgc PWOnNotifyClickListener onClick ");
        // A null intent, or one without the entity, ends the method here with no statistic, log or
        // navigation.
        MsgEntity msgEntity = globalMsgData != null ? (MsgEntity) globalMsgData.getParcelableExtra("intent_msg_entity") : null;
        if (msgEntity != null) {
            StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.PW_NOTIFY_CLICK).setSvar1(msgEntity.msgid + "").setSvar2(System.currentTimeMillis() + ""));
            LogUtils.debug("msgc PWOnNotifyClickListener onClick tag " + msgEntity.tag + " message : " + msgEntity.message);
            // Only the "pwchat" prefix leads to navigation; any other tag, or a null tag, stops
            // after the statistic and the log line.
            if (msgEntity.tag != null && msgEntity.tag.startsWith("pwchat")) {
                boolean enterChat = true;
                AbsFrameworkFragment topFragment = FragmentUtils.getCurrentFragment();
                // Reuse the open chat if it already shows this user, otherwise close it
                if (topFragment instanceof PWChatFragment) {
                    // Compares against the uid the open chat was started with, which was stored
                    // under the same "PW_ChatUid" key written below.
                    if (topFragment.getArguments().getLong("PW_ChatUid") == msgEntity.uid) {
                        enterChat = false;
                    } else {
                        topFragment.finishWithoutAnimation();
                    }
                }
                if (enterChat) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("PW_ChatUid", msgEntity.uid);
                    // The nickname comes from the message body read as JSON, not from a field of
                    // the entity.
                    bundle.putString("PW_ChatNick", getNickNameFromMessage(msgEntity.message));
                    FragmentUtils.startFragment(PWChatFragment.class, bundle);
                }
            }
        }
    }

    /**
     * Returns the "nickname" field of the JSON text, or an empty string when that field is missing
     * or the text is not valid JSON, because the exception is swallowed and the starting empty
     * value is kept.
     */
    private String getNickNameFromMessage(String message) {
        String nickname = "";
        try {
            JSONObject json = new JSONObject(message);
            nickname = json.optString("nickname");
            if (TextUtils.isEmpty(nickname)) {

            }
        } catch (JSONException e) {
        }
        return nickname;
    }
}
