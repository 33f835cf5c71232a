package com.zaltatro.android.app.miniapp.main.event;

import android.os.Bundle;

/**
 * STAND-IN for the mini-app platform's task events: an event is its code ("event_code") and its
 * string values.
 */
public class TaskEventBuilder {
    private final Bundle event = new Bundle();

    private TaskEventBuilder(int code) {
        event.putInt("event_code", code);
    }

    public static TaskEventBuilder create(int code) {
        return new TaskEventBuilder(code);
    }

    public TaskEventBuilder put(String key, String value) {
        event.putString(key, value);
        return this;
    }

    public Bundle build() {
        return event;
    }
}
