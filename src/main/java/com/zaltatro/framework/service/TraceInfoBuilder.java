/*
 * Joins hash, extra and source into one string separated by "|", with a null part written as
 * "null".
 */
package com.zaltatro.framework.service;

/**
 * Builds the trace record of a played song: its hash, extra data and source.
 */
public class TraceInfoBuilder {

    public static String build(String hash, String extra, String source) {
        return hash + "|" + extra + "|" + source;
    }
}
