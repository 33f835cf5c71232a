/*
 * Base for a feature's notification: subclasses show it from a KGNotificationInfo and remove it
 * with cancel.
 */
package com.zaltatro.common.notification.base;

import com.zaltatro.common.entity.KGNotificationInfo;

/**
 * A feature's notification: shown from the info the feature gives, and cancelled.
 */
public abstract class AbstractNotificationManager {

    public abstract void showNotification(KGNotificationInfo info, boolean isJump);

    public abstract void cancel();
}
