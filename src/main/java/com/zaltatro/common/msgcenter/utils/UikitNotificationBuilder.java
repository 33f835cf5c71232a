/*
 * Notification builder that passes the fixed string "pw_normal" to KGNotificationBuilder, so
 * callers only supply a Context.
 */
package com.zaltatro.common.msgcenter.utils;

import android.content.Context;

import com.zaltatro.common.notify.KGNotificationBuilder;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

public class UikitNotificationBuilder extends KGNotificationBuilder implements NoProguard {

    public UikitNotificationBuilder(Context context) {
        super(context, "pw_normal");
    }
}
