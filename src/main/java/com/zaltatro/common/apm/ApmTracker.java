/*
 * Times runs of the paths in ApmDataEnum, one open run per path. start stores a record with its id
 * and start time, setSuccess and addParam fill whichever record is current, end fixes the duration
 * once, and send queues the ended run to StatisticsManager and drops it. The id checks in end and
 * send keep a caller holding an older id from closing or sending a newer run.
 */
package com.zaltatro.common.apm;

import android.os.SystemClock;

import com.zaltatro.common.statistics.core.StatisticsManager;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times one run of a measured path (start ... end), with its result and parameters, and queues it
 * for the statistics on send. The id tells runs apart; a later start replaces an unsent run.
 */
public class ApmTracker {
    private static final ApmTracker INSTANCE = new ApmTracker();

    private static class Record {
        long id;
        long startTime;
        long duration = -1;
        boolean success;
        final Map<String, String> params = new LinkedHashMap<>();
    }

    /**
     * An EnumMap, so each path holds at most one record, and start overwrites it.
     */
    private final Map<ApmDataEnum, Record> records = new EnumMap<>(ApmDataEnum.class);

    public static ApmTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start(ApmDataEnum type, long id) {
        Record record = new Record();
        record.id = id;
        record.startTime = SystemClock.elapsedRealtime();
        records.put(type, record);
    }

    /** The run goes on (the page came back); a run that was never started begins now. */
    public synchronized void resume(ApmDataEnum type, long id) {
        if (!records.containsKey(type)) {
            start(type, id);
        }
    }

    public synchronized void setSuccess(ApmDataEnum type, boolean success) {
        Record record = records.get(type);
        if (record != null) {
            record.success = success;
        }
    }

    public synchronized void addParam(ApmDataEnum type, String key, String value) {
        Record record = records.get(type);
        if (record != null) {
            record.params.put(key, value);
        }
    }

    public synchronized void end(ApmDataEnum type, long id) {
        Record record = records.get(type);
        // Only the first matching end counts: duration starts at -1, so a second end keeps the
        // first value.
        if (record != null && record.id == id && record.duration < 0) {
            record.duration = SystemClock.elapsedRealtime() - record.startTime;
        }
    }

    public synchronized void send(ApmDataEnum type, long id) {
        Record record = records.get(type);
        // A run that has not ended, or one with another id, stays in place for a later send.
        if (record == null || record.id != id || record.duration < 0) {
            return;
        }
        records.remove(type);
        // A run ended 120 ms after its start, with success set and one parameter a=1, queues
        // APM_ENTER_STORE,ms=120,success=true,{a=1}.
        StatisticsManager.getInstance().add("apm", type.name() + ",ms=" + record.duration
                + ",success=" + record.success + "," + record.params);
    }
}
