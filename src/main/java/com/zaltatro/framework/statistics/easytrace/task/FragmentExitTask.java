/*
 * Builds and sends a statistics event recording how the user left a screen. traceFragmentExit
 * turns an integer exit code into a text label, wraps it in a FRAGMENT_EXIT task and passes the
 * task to BackgroundServiceUtil.trace. The task's assembleKeyValueList then adds the label as
 * "svar1" after the base class's fields.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.trace.task.StatisticsEvent;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class FragmentExitTask extends StatisticsEvent {
    private String svar1;

    public FragmentExitTask(EasyTraceEvent event, String svar1) {
        super(KGCommonApplication.getContext(), event);
        this.svar1 = svar1;
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        // "ehc" is always the fixed string "-1" for this event, whatever exit code was traced.
        mKeyValueList.put("ehc", "-1");
        mKeyValueList.put("svar1", svar1);
    }

    /**
     * The exit codes accepted by traceFragmentExit; each one in 1 to 8 has its own label in the
     * switch below.
     */
    public static final int TITLE = 1;
    public static final int KEYBACK = 2;//监听到返回键退出
    public static final int KEYBACK_RECOV = 3;//返回键恢复
    public static final int LEFT = 4;
    public static final int RIGHT = 5;
    public static final int PLAY_RIGHT = 6;//播放页右划
    public static final int PLAY_LEFT = 7;//播放页左划
    public static final int PLAY_BACK = 8;//播放页返回键

    /**
     * A code outside 1 to 8 matches no case, so fromName stays empty and an event is still sent
     * with an empty svar1. For example, traceFragmentExit(5) sends the RIGHT label.
     */
    public static void traceFragmentExit(int traceType) {
        String fromName = "";
        switch (traceType) {
            case LEFT:
                fromName = "界面左滑";
                break;
            case RIGHT:
                fromName = "界面右滑";
                break;
            case TITLE:
                fromName = "标题栏";
                break;
            case KEYBACK:
                fromName = "返回键退出";
                break;
            case KEYBACK_RECOV:
                fromName = "返回键恢复";
                break;
            case PLAY_RIGHT:
                fromName = "播放页右滑";
                break;
            case PLAY_LEFT:
                fromName = "播放页左滑";
                break;
            case PLAY_BACK:
                fromName = "播放页返回键";
                break;
        }
        BackgroundServiceUtil.trace(new FragmentExitTask(EasyTraceEvent.FRAGMENT_EXIT, fromName));
    }
}
