/*
 * Appends key=value pairs after id=<id>, separated by commas and with no escaping. For example,
 * create(7).put("a","b").build() gives "id=7,a=b".
 */
package com.zaltatro.android.app.miniapp.main.stat;

/**
 * A mini-app statistics event: its id and values.
 */
public class StatEventBuilder {
    private final StringBuilder event;

    private StatEventBuilder(int id) {
        event = new StringBuilder("id=").append(id);
    }

    public static StatEventBuilder create(int id) {
        return new StatEventBuilder(id);
    }

    public StatEventBuilder put(String key, String value) {
        event.append(',').append(key).append('=').append(value);
        return this;
    }

    public String build() {
        return event.toString();
    }
}
