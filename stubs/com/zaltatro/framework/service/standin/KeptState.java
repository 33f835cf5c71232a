package com.zaltatro.framework.service.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the engines and devices that the playback service drives and that are not part of
 * this program: the sound-effect DSP (EQ, surround, Dolby, HIFI...), DLNA renderers, party rooms,
 * group-listening live streams, running-mode sensors, desktop-lyric and floating windows, the
 * second player, the recorder and the trial-listen cutter. One instance stands for one engine: it
 * keeps what it is given, by name, and hands it back; it plays, renders, records and senses
 * nothing.
 */
public class KeptState {
    private final String engine;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public KeptState(String engine) {
        this.engine = engine;
    }

    public String getEngine() {
        return engine;
    }

    public void put(String name, Object value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name, T defValue) {
        Object value = values.get(name);
        return value == null ? defValue : (T) value;
    }

    public boolean is(String name) {
        return Boolean.TRUE.equals(values.get(name));
    }

    public void clear() {
        values.clear();
    }
}
