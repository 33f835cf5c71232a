/*
 * One instance, made when the class loads, collects CrashInfo entries in the order they arrive;
 * record is synchronized, so calls from several threads don't corrupt the list.
 */
package com.zaltatro.android.app.personalfm;

import com.zaltatro.common.entity.CrashInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the personal-radio failures for the statistics.
 */
public class PersonalFmTracker {
    private static final PersonalFmTracker instance = new PersonalFmTracker();

    private final List<CrashInfo> failures = new ArrayList<>();

    public static PersonalFmTracker getInstance() {
        return instance;
    }

    public synchronized void record(CrashInfo info) {
        failures.add(info);
    }
}
