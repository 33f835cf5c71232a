/*
 * Holds a failed request's te, fs and count; toString joins them as te:fsxcount, so net, 404 and 3
 * print net:404x3.
 */
package com.zaltatro.common.apm.core.entity;

/**
 * Why a monitored request failed: the error type (te), the failure code (fs) and how many times.
 */
public class ApmErrorInfo {
    private final String te;
    private final String fs;
    private final int count;

    public ApmErrorInfo(String te, String fs, int count) {
        this.te = te;
        this.fs = fs;
        this.count = count;
    }

    public String getTe() {
        return te;
    }

    public String getFs() {
        return fs;
    }

    @Override
    public String toString() {
        return te + ":" + fs + "x" + count;
    }
}
