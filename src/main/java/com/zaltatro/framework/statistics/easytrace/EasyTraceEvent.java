/*
 * Defines kinds of traced actions as immutable objects with public final fields and offers the
 * known kinds as shared constants.
 */
package com.zaltatro.framework.statistics.easytrace;

/**
 * One kind of traced user action: its id, and the category, action and label it is reported under.
 */
public class EasyTraceEvent {
    public final int id;
    public final String category;
    public final String action;
    public final String label;

    public EasyTraceEvent(int id, String category, String action, String label) {
        this.id = id;
        this.category = category;
        this.action = action;
        this.label = label;
    }

    /**
     * For subclasses that report only a label: category and action stay null.
     */
    protected EasyTraceEvent(int id, String label) {
        this(id, null, null, label);
    }

    /**
     * Ids are set explicitly and do not follow declaration order, so INVITE_FOLLOW_SUCCESS with
     * 11003 comes last.
     */
    public static final EasyTraceEvent SPLASH_CLICK = new EasyTraceEvent(11001, "闪屏", "点击", "闪屏点击");
    public static final EasyTraceEvent INVITE_FOLLOW_ALL_CLICK = new EasyTraceEvent(11002, "邀请好友", "点击", "一键关注");
    public static final EasyTraceEvent FRAGMENT_EXIT = new EasyTraceEvent(11004, "页面", "退出", "页面退出");
    public static final EasyTraceEvent APP_STARTUP = new EasyTraceEvent(11005, "应用", "启动", "应用启动");
    public static final EasyTraceEvent SWITCH_STATE = new EasyTraceEvent(11006, "设置", "开关", "开关状态");
    public static final EasyTraceEvent INVITE_FOLLOW_SUCCESS = new EasyTraceEvent(11003, "邀请好友", "关注", "关注成功");
}
