/*
 * A single callback that reports a ringtone source and its new state code.
 */
package com.zaltatro.common.player.listener;

/**
 * Told when the ringtone preview changes state (see the service's ringtone states).
 */
public interface RingtonePlayStateListener {

    void onRingtonePlayStateChanged(String dataSource, int state);
}
