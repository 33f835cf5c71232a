/*
 * Immutable pair of a version code and the crash info, both public final fields, as
 * DexFailReporter writes them.
 */
package com.zaltatro.android.support.dexfail.report;

import com.zaltatro.common.entity.CrashInfo;

/**
 * A crash of the start, with the version it happened in.
 */
public class DexFailCrash {
    public final int versionCode;
    public final CrashInfo info;

    public DexFailCrash(int versionCode, CrashInfo info) {
        this.versionCode = versionCode;
        this.info = info;
    }
}
