/*
 * An instance is created by name on each tap, so implementations need a no-argument constructor;
 * the receiver passes root as null and both numbers as 0.
 */
package com.zaltatro.common.notify.listener;

import android.content.Context;
import android.content.Intent;

/**
 * Handles a tap on a notification that NotificationHelper showed; globalMsgData carries the
 * message under "intent_msg_entity".
 */
public interface OnNotifyClickListener {

    void onClick(Context context, String root, int type, int msgCategory, Intent globalMsgData);
}
