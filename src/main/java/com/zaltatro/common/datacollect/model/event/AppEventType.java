/*
 * Names app-level events. DataCollector records each constant's name, so renaming one changes the
 * recorded text.
 */
package com.zaltatro.common.datacollect.model.event;

/**
 * App-level events that the data collector records.
 */
public enum AppEventType {
    AppExit
}
