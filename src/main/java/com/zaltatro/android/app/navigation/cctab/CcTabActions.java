/*
 * Sends one report per call, carrying the signed-in user's id, the item's lv id and type, and the
 * event type; with a null item the call throws before any report is sent.
 */
package com.zaltatro.android.app.navigation.cctab;

import com.zaltatro.android.app.navigation.cctab.protocol.ReportEventRequest;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus;

/**
 * What the short-video tab does with an item the user acted on.
 */
public class CcTabActions {

    /** Reports the user's action (eventType) on the item to the short-video server. */
    public static void handleItem(SvpLvOpus.SvpLvItem item, int eventType) {
        // The request is built on the application context, and its last argument is passed as
        // null.
        new ReportEventRequest(KGCommonApplication.getContext())
                .reportEvent(EnvironmentUtils.getUserId(), item.getLvId(), eventType, item.type, null);
    }
}
