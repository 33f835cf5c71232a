/*
 * Queues statistics events as "category:event" strings in one shared, synchronized list. The
 * static entry points turn tasks, events and StatEvents into text and add them. flush writes each
 * one to the debug log and empties the list, and shutdown stops further adds. getPending returns a
 * copy, so callers cannot change the queue through it.
 */
package com.zaltatro.common.statistics.core;

import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics queue: events wait here until they are flushed.
 */
public class StatisticsManager {
    private static final StatisticsManager instance = new StatisticsManager();

    private final List<String> pending = new ArrayList<>();
    private boolean shutdown;

    public static StatisticsManager getInstance() {
        return instance;
    }

    public static void onEvent(com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask task) {
        // Every task-taking alias below ends here, so all of them queue under "easytrace" with the
        // task's own toString as the text.
        instance.add("easytrace", task.toString());
    }

    public static void track(com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask task) {
        onEvent(task);
    }

    public static void trace(com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask task) {
        onEvent(task);
    }

    public static void send(com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask task) {
        onEvent(task);
    }

    public static void post(com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask task) {
        onEvent(task);
    }

    public static void record(com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask task) {
        onEvent(task);
    }

    public static void trackEvent(com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2 event) {
        // Wraps the event in a new task first, so its text is whatever EasyTraceTask.toString
        // gives for it.
        onEvent(new com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask(event));
    }

    public static void post(com.zaltatro.common.statistics.event.StatEvent event) {
        instance.add("stat", event.toString());
    }

    public static void trace(com.zaltatro.framework.statistics.easytrace.EasyTraceEvent event) {
        trace(event, null);
    }

    /** begin: when the traced action began, for an action with a length. */
    public static void trace(com.zaltatro.framework.statistics.easytrace.EasyTraceEvent event, String begin) {
        // Example: with id "x", label "y" and begin "z" the queued text is "easytrace:x|y|z";
        // without begin it is "easytrace:x|y".
        instance.add("easytrace", event.id + "|" + event.label + (begin == null ? "" : "|" + begin));
    }

    /** The events that wait to be sent, oldest first. */
    public synchronized List<String> getPending() {
        return new ArrayList<>(pending);
    }

    public synchronized void add(String category, String event) {
        // After shutdown, events are dropped silently, while flush and getPending still work on
        // what was already queued.
        if (!shutdown) {
            pending.add(category + ":" + event);
        }
    }

    public synchronized void flush() {
        // Runs under the lock, so adds from other threads wait until every event is logged and the
        // list is cleared.
        for (String event : pending) {
            LogUtils.debug("StatisticsManager", "flush " + event);
        }
        pending.clear();
    }

    public synchronized void shutdown() {
        shutdown = true;
    }
}
