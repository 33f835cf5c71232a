/*
 * Collects one traced action for the statistics queue: the event, three fixed string values and
 * any number of named custom values. All of these are set through chained setters that return the
 * task. The named setters such as setFo and setFt all store into the same custom map under their
 * own key. toString flattens everything into one pipe-separated line.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;

/**
 * One traced action with its values, as the statistics queue takes it.
 */
public class EasyTraceTask {
    private final EasyTraceEvent2 event;
    /** The event of a task made with an EasyTraceEvent (event is then null). */
    private com.zaltatro.framework.statistics.easytrace.EasyTraceEvent traceEvent;
    /**
     * The fixed values start empty, so an unset one shows as nothing between pipes, while a value
     * set to null prints as "null".
     */
    private String svar1 = "";
    private String svar2 = "";
    private String absSvar3 = "";
    /**
     * Insertion-ordered: keys print in the order first set, and setting a key again replaces its
     * value without moving it.
     */
    private final java.util.Map<String, String> custom = new java.util.LinkedHashMap<>();

    public EasyTraceTask(EasyTraceEvent2 event) {
        this.event = event;
    }

    public EasyTraceTask(android.content.Context context, com.zaltatro.framework.statistics.easytrace.EasyTraceEvent event) {
        // event stays null here, so toString falls back to this event's label.
        this.event = null;
        this.traceEvent = event;
    }

    public EasyTraceTask setSvar1(String svar1) {
        this.svar1 = svar1;
        return this;
    }

    public EasyTraceTask setSvar2(String svar2) {
        this.svar2 = svar2;
        return this;
    }

    /** The page (its address) where the action happened. */
    public EasyTraceTask setAbsSvar3(String absSvar3) {
        this.absSvar3 = absSvar3;
        return this;
    }

    /** The page path the user came from. */
    public EasyTraceTask setFo(String fo) {
        return setCustom("fo", fo);
    }

    public EasyTraceTask setCustom(String key, String value) {
        custom.put(key, value);
        return this;
    }

    public EasyTraceTask setIvar1(String ivar1) {
        return setCustom("ivar1", ivar1);
    }

    public EasyTraceTask setIvarr2(String ivarr2) {
        return setCustom("ivarr2", ivarr2);
    }

    /** The feature the action belongs to. */
    public EasyTraceTask setFt(String ft) {
        return setCustom("ft", ft);
    }

    @Override
    public String toString() {
        // Example: a traceEvent labelled L, svar1 "a" and setFo("b") gives "L|a|||{fo=b}". A task
        // built with a null event in either constructor throws here.
        return (event != null ? event.name() : traceEvent.label) + "|" + svar1 + "|" + svar2 + "|" + absSvar3 + "|" + custom;
    }

    /** The sub type of the action. */
    public EasyTraceTask setSn(String sn) {
        return setCustom("sn", sn);
    }

    /** How the action's object was shown. */
    public EasyTraceTask setFs(String fs) {
        return setCustom("fs", fs);
    }

    public EasyTraceTask setIvar3(String ivar3) {
        return setCustom("ivar3", ivar3);
    }

    public EasyTraceTask setIvar4(String ivar4) {
        return setCustom("ivar4", ivar4);
    }
}
