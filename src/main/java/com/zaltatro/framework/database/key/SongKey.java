/*
 * Lets songs be compared and used as hash keys. The hash is turned to lower case once, in the
 * constructor.
 */
package com.zaltatro.framework.database.key;

import android.text.TextUtils;

/**
 * A song's identity: its mix id and hash. Two keys are the same song when both ids are set and
 * equal, or else when the hashes are equal (case ignored).
 */
public class SongKey {
    private final long mixId;
    private final String hash;

    public SongKey(long mixId, String hash) {
        this.mixId = mixId;
        // Null becomes an empty string, so equals and hashCode never dereference null.
        this.hash = hash == null ? "" : hash.toLowerCase();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SongKey)) {
            return false;
        }
        SongKey other = (SongKey) o;
        if (mixId > 0 && other.mixId > 0) {
            return mixId == other.mixId;
        }
        // When either mixId is unset, for example 0 against 42, the hashes decide. Two empty
        // hashes never match.
        return !TextUtils.isEmpty(hash) && hash.equals(other.hash);
    }

    @Override
    public int hashCode() {
        return hash.hashCode();
    }
}
