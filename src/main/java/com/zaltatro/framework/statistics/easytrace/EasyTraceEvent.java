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

    protected EasyTraceEvent(int id, String label) {
        this(id, null, null, label);
    }
}
