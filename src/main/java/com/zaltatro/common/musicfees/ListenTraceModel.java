package com.zaltatro.common.musicfees;

/**
 * Where a play request came from, for the listen statistics.
 */
public class ListenTraceModel {
}
