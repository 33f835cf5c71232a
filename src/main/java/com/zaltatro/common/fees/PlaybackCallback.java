/*
 * Single-method listener that MusicFeesDispatcher calls once per request, for the request's own
 * callback and for each registered one.
 */
package com.zaltatro.common.fees;

/**
 * Told what the fee check decided for a request, by song hash: the passed songs were handed on
 * (played, queued or downloaded); the refused ones need a purchase first and were not.
 */
public interface PlaybackCallback {

    void onFeesChecked(String[] passed, String[] refused);
}
