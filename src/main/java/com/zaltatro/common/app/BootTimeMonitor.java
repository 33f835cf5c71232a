/*
 * Keeps boot points in two parallel lists, with the name and its elapsedRealtime time at the same
 * index. record fills the lists and toString prints one name@time line per point, both under the
 * instance lock.
 */
package com.zaltatro.common.app;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Records named points of the boot with their time, up to a fixed number of points.
 */
public class BootTimeMonitor {
    private final int capacity;
    private final List<String> names = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();

    public BootTimeMonitor(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void record(String name) {
        // Points past capacity are dropped silently; a capacity of 0 or less records nothing.
        if (names.size() >= capacity) {
            return;
        }
        names.add(name);
        times.add(SystemClock.elapsedRealtime());
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            sb.append(names.get(i)).append('@').append(times.get(i)).append('\n');
        }
        return sb.toString();
    }
}
