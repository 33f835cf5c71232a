/*
 * Static facade that forwards ringtone playback commands and queries to the playback service from
 * the inherited getPlaybackService(). Every method wraps its call in a try/catch that hands any
 * exception to ExceptionReporter instead of rethrowing, so callers never see a failure. Queries
 * fall back to a fixed default when the call throws. Ringtones are passed to the service only as
 * their data source.
 */
package com.zaltatro.framework.service.ringtone;

import com.zaltatro.common.module.ringtone.model.Ringtone;
import com.zaltatro.common.player.listener.RingtonePlayStateListener;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class KGRingtonePlaybackServiceUtil extends PlaybackServiceUtil {
	
	/**
	 * A null ringtone is ignored without reporting; otherwise only its data source reaches the
	 * service.
	 */
	public static void playNewRingtone(Ringtone ringtone) {
		if (ringtone != null) {
			try {
				getPlaybackService().playNewRingtone(ringtone.getDataSource());
			} catch (Exception e) {
				ExceptionReporter.getInstance().report(e);
			}
		}
	}
	
	public static void playRingtone() {
		try {
			getPlaybackService().playRingtone();
		} catch (Exception e) {
			ExceptionReporter.getInstance().report(e);
		}
	}

	public static void pauseRingtone() {
		try {
			getPlaybackService().pauseRingtone();
		} catch (Exception e) {
			ExceptionReporter.getInstance().report(e);
		}
	}

	public static void stopRingtone() {
		try {
			getPlaybackService().stopRingtone();
		} catch (Exception e) {
			ExceptionReporter.getInstance().report(e);
		}
	}

	public static void stopRingtoneWithCallback() {
		try {
			getPlaybackService().stopRingtoneWithCallback();
		} catch (Exception e) {
			ExceptionReporter.getInstance().report(e);
		}
	}

	/**
	 * Starts at -1, which is returned when the service call throws; otherwise the service's value
	 * is passed through unchanged.
	 */
	public static int getRingtonePlayStatus() {
		int ringtoneState = -1;
		try {
			ringtoneState = getPlaybackService().getRingtonePlayStatus();
		} catch (Exception e) {
			ExceptionReporter.getInstance().report(e);
		}
		return ringtoneState;
	}

	/**
	 * The initial empty string is what callers get back if the lookup throws.
	 */
	public static String getRingtoneId() {
		String ringtoneId = "";
		try {
			ringtoneId = getPlaybackService().getRingtoneId();
		} catch (Exception e) {
			ExceptionReporter.getInstance().report(e);
		}
		return ringtoneId;
	}

	/**
	 * Compares by the ringtone's data source; any exception, including one from a null ringtone,
	 * is reported and the result stays false.
	 */
	public static boolean isRingtoneEqualsDataSource(Ringtone ringtone) {
		boolean equalsDataSource = false;
		try {
			equalsDataSource = getPlaybackService().isRingtoneEqualsDataSource(ringtone.getDataSource());
		} catch (Exception e) {
			ExceptionReporter.getInstance().report(e);
		}
		return equalsDataSource;
	}

	/**
	 * A failing service call yields false, so callers cannot tell "not playing" from "service
	 * unavailable".
	 */
	public static boolean isPlayingRingtone() {
		boolean playing = false;
		try {
			playing = getPlaybackService().isPlayingRingtone();
		} catch (Exception e) {
			ExceptionReporter.getInstance().report(e);
		}
		return playing;
	}

	/**
	 * A failed registration is only reported, so the caller cannot tell whether the listener was
	 * added.
	 */
	public static void addRingtonePlayStateListener(RingtonePlayStateListener listener) {
		try {
			getPlaybackService().addRingtonePlayStateListener(listener);
		} catch (Exception e) {
			ExceptionReporter.getInstance().report(e);
		}
	}

	public static void removeRingtonePlayStateListener(RingtonePlayStateListener listener) {
		try {
			getPlaybackService().removeRingtonePlayStateListener(listener);
		} catch (Exception e) {
			ExceptionReporter.getInstance().report(e);
		}
	}

	/**
	 * No range check is made here; the volume goes to the service as given.
	 */
	public static void setRingtoneVolume(float volume) {
		try {
			getPlaybackService().setRingtoneVolume(volume);
		} catch (Exception e) {
			ExceptionReporter.getInstance().report(e);
		}
	}
	
}
