/*
 * Measures named records by wall-clock time. startRecord notes the start and a fresh parameter map
 * under the id, putParam adds to that map, and endRecord removes both and queues the id with its
 * parameters and elapsed time. The two maps are shared under the instance lock.
 */
package com.zaltatro.common.apm.core;

import com.zaltatro.common.statistics.core.StatisticsManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Performance records (APM): a record is started under its id, collects parameters and, when
 * ended, goes to the statistics queue with its duration (ms).
 */
public class ApmManager {
    private static final ApmManager instance = new ApmManager();

    private final Map<String, Long> starts = new HashMap<>();
    private final Map<String, Map<String, String>> params = new HashMap<>();

    public static ApmManager getInstance() {
        return instance;
    }

    public synchronized void startRecord(String id) {
        starts.put(id, System.currentTimeMillis());
        // Starting an id again restarts its clock and drops the parameters collected so far.
        params.put(id, new LinkedHashMap<>());
    }

    public synchronized void putParam(String id, String key, String value) {
        Map<String, String> record = params.get(id);
        if (record != null) {
            record.put(key, value);
        }
    }

    /** Ends the record; one that was not started is dropped. */
    public synchronized void endRecord(String id) {
        Long start = starts.remove(id);
        Map<String, String> record = params.remove(id);
        if (start != null) {
            // time goes last in the map's order, so id load with a=1 ended after 35 ms queues
            // load{a=1, time=35}.
            record.put("time", String.valueOf(System.currentTimeMillis() - start));
            StatisticsManager.getInstance().add("apm", id + record);
        }
    }
}
