/*
 * Robolectric tests of the sleep-timer confirmation dialog. Each test arms the static SleepTimer
 * with an alarm a few seconds ahead and runs the main looper so the timer starts the dialog
 * activity. It then builds that activity from the captured intent. One test checks the per-second
 * countdown text, and that cancelling clears the timer and broadcasts a zero alarm time marked as
 * coming from the dialog. The other checks that dismissing leaves the timer set until the alarm
 * time passes, after which a close-dialog broadcast is sent.
 */
package com.zaltatro.android.app.sleepcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest;
import com.zaltatro.framework.service.ipc.core.sleep.SleepTimer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogSleepModeConfirmActivityTest {

    @After
    public void tearDown() {
        // SleepTimer holds its alarm in static state that outlives each test, so zero is written
        // back to leave no timer armed for the next one.
        SleepTimer.setAlarmTime(0);
    }

    /** The dialog that the sleep timer opens shortly before its alarm. */
    private static DialogSleepModeConfirmActivity openByTimer(long millisLeft) {
        Application app = RuntimeEnvironment.getApplication();
        // The alarm is measured against elapsedRealtime, which Robolectric's paused clock advances
        // only when the looper is idled for a time. So millisLeft is exactly the remaining time
        // the dialog shows; for example, 20_000 shows 20 seconds.
        SleepTimer.setAlarmTime(SystemClock.elapsedRealtime() + millisLeft);
        // Running the queued main-thread work is what lets the timer start the dialog; without it
        // there is no started activity to fetch.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogSleepModeConfirmActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the message text is already filled when the
        // test reads it.
        return Robolectric.buildActivity(DialogSleepModeConfirmActivity.class, intent).setup().get();
    }

    @Test
    public void countsDownAndCancelClearsTheTimer() {
        DialogSleepModeConfirmActivity dialog = openByTimer(20_000);
        TextView message = dialog.findViewById(R.id.dialog_message);
        assertEquals("您已设定定时停止功能，将于20秒后自动停止播放", message.getText().toString());
        // One second of looper time fires one countdown tick, so 20 seconds left becomes 19.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("您已设定定时停止功能，将于19秒后自动停止播放", message.getText().toString());

        assertTrue(MsgCenterDataTest.clickText(dialog.getWindow().getDecorView(), "取消定时"));
        assertFalse(SleepTimer.isTimerSet());
        assertTrue(dialog.isFinishing());
        // The cancel click sends the first broadcast. An alarm_time of 0 with from_dialog true is
        // what the test expects a cancellation from this dialog to carry.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.zaltatro.android.action.sleep.alarm.timer", sent.getAction());
        assertEquals(0, sent.getIntExtra("alarm_time", -1));
        assertTrue(sent.getBooleanExtra("from_dialog", false));
    }

    @Test
    public void okKeepsTheTimerUntilItsAlarm() {
        DialogSleepModeConfirmActivity dialog = openByTimer(10_000);
        assertTrue(MsgCenterDataTest.clickText(dialog.getWindow().getDecorView(), "知道了"));
        assertTrue(dialog.isFinishing());
        assertTrue(SleepTimer.isTimerSet());

        // Ten seconds of looper time reaches the alarm set 10_000 ms ahead. The timer then fires,
        // clears itself and sends the close-dialog action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(SleepTimer.isTimerSet());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(KGIntent.ACTION_CLOSE_SLEEP_DIALOG, sent.getAction());
    }
}
