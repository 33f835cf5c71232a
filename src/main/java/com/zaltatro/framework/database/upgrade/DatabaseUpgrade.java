/*
 * Base class for versioned schema steps. Each step holds an id and a target version. The database
 * calls onUpgrade, which by default calls upgrade, and upgrade does nothing by default, so a
 * subclass that overrides neither changes nothing.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * One step of the music database's schema upgrade. The step runs once, when the database moves
 * from a version below {@link #getVersion()} to that version or above. Steps override either
 * hook: {@link #onUpgrade} is what the database runs, and by default it hands on to
 * {@link #upgrade}.
 */
public abstract class DatabaseUpgrade {
    private final String id;
    private final int version;

    public DatabaseUpgrade(String id, int version) {
        this.id = id;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    /**
     * A subclass that overrides this without calling super skips upgrade entirely.
     */
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {
        upgrade(context, wrapper);
    }

    public void upgrade(Context context, DatabaseWrapper wrapper) {
    }
}
