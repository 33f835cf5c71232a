/*
 * Extends a trace task with a page context and a key-value map that is rebuilt on every read.
 * getKeyValues clears the map, calls assembleKeyValueList (which subclasses extend) and returns a
 * copy. The EasyTraceEvent constructors keep the event and an optional state, which supply keys a,
 * r, b and state. The EasyTraceEvent2 constructor keeps neither, so only fo can come from this
 * class.
 */
package com.zaltatro.common.statistics.trace.task;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

/**
 * A traced action raised by a page, with the page's context.
 */
public class StatisticsEvent extends EasyTraceTask {
    protected Context mContext;
    /** The values the event is reported with; assembleKeyValueList fills it. */
    protected final Map<String, Object> mKeyValueList = new LinkedHashMap<>();
    /** Where the action came from ("fo"). */
    protected String source;
    private EasyTraceEvent traceEvent;
    private String state;
    private boolean syncTrace;

    public StatisticsEvent(Context context, EasyTraceEvent2 event) {
        super(event);
        mContext = context;
    }

    public StatisticsEvent(Context context, EasyTraceEvent event) {
        this(context, event, null);
    }

    /** state: the state the action left behind (a switch's "on", say). */
    public StatisticsEvent(Context context, EasyTraceEvent event, String state) {
        super(context, event);
        mContext = context;
        traceEvent = event;
        this.state = state;
    }

    /** Puts the event's own values; subclasses add theirs after calling this. */
    protected void assembleKeyValueList() {
        if (traceEvent != null) {
            // Keys come out in the order a, r, b, state, fo, because the LinkedHashMap keeps
            // insertion order.
            mKeyValueList.put("a", traceEvent.id);
            mKeyValueList.put("r", traceEvent.category);
            mKeyValueList.put("b", traceEvent.action);
        }
        if (state != null) {
            mKeyValueList.put("state", state);
        }
        if (source != null) {
            mKeyValueList.put("fo", source);
        }
    }

    /** The event is sent at once instead of waiting in the queue. */
    public void setSyncTrace() {
        syncTrace = true;
    }

    public boolean isSyncTrace() {
        return syncTrace;
    }

    public Map<String, Object> getKeyValues() {
        // Clearing first keeps values from an earlier read or a since-changed field out of the
        // result. Returning a copy means callers' edits never reach the map.
        mKeyValueList.clear();
        assembleKeyValueList();
        return new LinkedHashMap<>(mKeyValueList);
    }

    @Override
    public String toString() {
        // Rebuilds the map as well, since it goes through getKeyValues.
        return super.toString() + "|" + getKeyValues();
    }
}
