/*
 * The immutable outcome of DexLoader.loadAll: whether it finished, how many secondary entries it
 * counted, and the exception that stopped it, if any.
 */
package com.zaltatro.common.dex;

/**
 * Outcome of loading the app's secondary dex files.
 */
public class DexLoadResult {
    public final boolean loaded;
    public final int count;
    public final Throwable error;

    public DexLoadResult(boolean loaded, int count, Throwable error) {
        this.loaded = loaded;
        this.count = count;
        this.error = error;
    }
}
