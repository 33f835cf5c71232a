/*
 * Handles the item picked from the in-progress refund menu: it opens the order's jump URL and logs
 * a refund-menu click.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import android.view.MenuItem;

import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.widget.TitleQuickActionWindow;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

class ConfirmMenuItemClickListener implements TitleQuickActionWindow.TitleMenuItemClickListener {
    final ConfirmMenuClickListener menuClickListener;

    ConfirmMenuItemClickListener(ConfirmMenuClickListener confirmMenuClickListener) {
        this.menuClickListener = confirmMenuClickListener;
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        // Reaches the status handler through the menu listener and ConfirmCompleteHandler, so the
        // URL is built from the same entity the card was drawn for; the second argument is an
        // empty string.
        PWOrderUtils.jumpUrl(this.menuClickListener.confirmHandler.host.buildJumpUrl(this.menuClickListener.entity), "");
        StatisticsManager.track(new EasyTraceTask(EasyTraceEvent2.REFUND_MENU_CLICK));
    }
}
