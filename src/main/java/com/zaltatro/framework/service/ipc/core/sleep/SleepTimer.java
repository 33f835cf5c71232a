/*
 * State lives in static fields guarded by the class lock, and two callbacks posted to a
 * main-thread handler drive it: showConfirm runs 30 s before the alarm and onAlarm runs at the
 * alarm. Every setAlarmTime first removes all pending callbacks and clears the acknowledgement, so
 * setting again or cancelling replaces the old schedule entirely. Both callbacks check or clear
 * state under the lock but start the dialog, run the action and broadcast outside it.
 */
package com.zaltatro.framework.service.ipc.core.sleep;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zaltatro.android.app.sleepcountdown.DialogSleepModeConfirmActivity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.CommonSettingPrefs;

/**
 * The playback service's sleep timer. Shortly before the alarm it asks the user to confirm
 * ({@link DialogSleepModeConfirmActivity}) unless the user already acknowledged it; at the alarm
 * it runs the action it was set with, closes that dialog and ends. Times are
 * {@link SystemClock#elapsedRealtime()} values.
 */
public class SleepTimer {
    /** How long before the alarm the confirmation shows. */
    static final long CONFIRM_BEFORE_MILLIS = 30 * 1000L;

    /**
     * Both callbacks run on the main thread, and this handler is private to the timer.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static long alarmTime;
    private static long scheduledMillis;
    private static boolean acknowledged;
    private static Runnable alarmAction;

    /** Sets the time at which the timer ends; 0 cancels it. */
    public static synchronized void setAlarmTime(long time) {
        setAlarmTime(time, null);
    }

    /** Sets the time at which the timer ends and action runs (may be null); 0 cancels both. */
    public static synchronized void setAlarmTime(long time, Runnable action) {
        // A null token removes every callback on this handler, and the handler is used by nothing
        // else, so only this timer's pending confirm and alarm are dropped.
        handler.removeCallbacksAndMessages(null);
        acknowledged = false;
        // A cancel also discards the action, so an old action cannot run at a later alarm.
        alarmAction = time > 0 ? action : null;
        if (time <= 0) {
            alarmTime = 0;
            scheduledMillis = 0;
            return;
        }
        alarmTime = time;
        // Example: time = now + 600000 gives 600000 here, the confirmation after 570000 ms and the
        // alarm after 600000 ms. With time = now + 20000, the confirm delay max(0, -10000) is 0,
        // so it shows at once.
        scheduledMillis = time - SystemClock.elapsedRealtime();
        handler.postDelayed(SleepTimer::showConfirm, Math.max(0, scheduledMillis - CONFIRM_BEFORE_MILLIS));
        // A time already in the past still fires, immediately, through the 0 floor.
        handler.postDelayed(SleepTimer::onAlarm, Math.max(0, scheduledMillis));
    }

    public static synchronized boolean isTimerSet() {
        return alarmTime > 0;
    }

    public static synchronized long getRemainingMillis() {
        // Clamped so a timer whose alarm is due but not yet handled reads 0 rather than negative.
        return alarmTime > 0 ? Math.max(0, alarmTime - SystemClock.elapsedRealtime()) : 0;
    }

    /** The length the timer was set to. */
    public static synchronized long getScheduledMillis() {
        return scheduledMillis;
    }

    /** The user has seen the confirmation; it does not show again for this alarm. */
    public static synchronized void acknowledge() {
        acknowledged = true;
    }

    /** 0: stop playing at the alarm; 1: exit the player. */
    public static int getStopMode() {
        // The stored long setting is narrowed to int; a missing setting reads as whatever getLong
        // returns by default.
        return (int) CommonSettingPrefs.getInstance().getLong("sleep_stop_mode");
    }

    private static void showConfirm() {
        synchronized (SleepTimer.class) {
            // The check is under the lock, but the activity starts outside it so the lock is not
            // held across startActivity.
            if (acknowledged || alarmTime == 0) {
                return;
            }
        }
        Context context = KGCommonApplication.getContext();
        context.startActivity(new Intent(context, DialogSleepModeConfirmActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void onAlarm() {
        Runnable action;
        synchronized (SleepTimer.class) {
            // State is cleared before the action runs, so isTimerSet() is already false inside the
            // action and the action may set a new timer.
            alarmTime = 0;
            scheduledMillis = 0;
            action = alarmAction;
            alarmAction = null;
        }
        if (action != null) {
            action.run();
        }
        // Sent on every alarm, with or without an action, so an open confirmation dialog is
        // closed.
        BroadcastHelper.sendBroadcast(new Intent(KGIntent.ACTION_CLOSE_SLEEP_DIALOG));
    }
}
