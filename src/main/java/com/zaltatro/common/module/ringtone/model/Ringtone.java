/*
 * Immutable pair of string id and data source, both fixed at construction.
 */
package com.zaltatro.common.module.ringtone.model;

/**
 * A ringtone to preview: its id and the file or address it plays from.
 */
public class Ringtone {
    private final String id;
    private final String dataSource;

    public Ringtone(String id, String dataSource) {
        this.id = id;
        this.dataSource = dataSource;
    }

    public String getId() {
        return id;
    }

    public String getDataSource() {
        return dataSource;
    }
}
