/*
 * Shows a dialog that counts down to the sleep timer firing and says whether playback will stop or
 * the player will exit, depending on SleepTimer.getStopMode(). onCreate keeps the current
 * orientation, reads the remaining time in initCountdown and starts the tick loop through
 * showCountdown. Each tick is a what=1 message on a main-thread handler that takes 1000 ms off
 * remainingMillis and calls showCountdown again, which schedules the next tick. The dialog also
 * closes on the close-sleep-dialog broadcast. OK acknowledges the timer, while Cancel clears it
 * and announces a zero alarm time.
 */
package com.zaltatro.android.app.sleepcountdown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.dialog.BaseDialogActivity;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.common.utils.stacktrace.MainThreadHandler;
import com.zaltatro.framework.service.ipc.core.sleep.SleepTimer;

/**
 * 睡眠定时倒计时确认弹窗
 */
public class DialogSleepModeConfirmActivity extends BaseDialogActivity {
    private final int dialogMode = 1;
    private TextView messageView = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Configuration config = getResources().getConfiguration();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; 0 and 1 request landscape and
        // portrait, so the dialog stays in whichever orientation it opened in.
        if (config.orientation == 2) {
            setRequestedOrientation(0);
        } else {
            setRequestedOrientation(1);
        }

        setContentView(R.layout.dialog_sleep_mode_confirm_activity);

        setCommonTitle(R.string.music_alarm_title);

        // Must run after setContentView so findViewById finds the message view, and before
        // showCountdown, which needs both remainingMillis and that view.
        initCountdown();

        setCanceledOnTouchOutside(false);

        // Seconds are truncated: 5500 ms shows 5.
        showCountdown(this.remainingMillis / 1000L);

        // dialogMode is a final 1, so this always labels the OK button.
        switch (dialogMode) {
            case 1:
                setOKBtnText("知道了");
                break;
        }

        // Any stop mode other than 0 or 1 keeps the default cancel label.
        switch (SleepTimer.getStopMode()) {
            case 0:
                setCancelText(R.string.music_alarm_dialog_to_stop);
                break;
            case 1:
                setCancelText(R.string.music_alarm_dialog_to_exit);
                break;
        }
    }

    private long remainingMillis = 0L;
    private Handler countdownHandler = new MainThreadHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // Example: starting at 3500 ms, ticks leave 2500 and 1500 (showing 2 and 1),
                    // then 500, which is under 1000, so finish is called; showCountdown(0) then
                    // calls finish again instead of scheduling another tick.
                    remainingMillis -= 1000L;
                    if (remainingMillis < 1000L) {
                        DialogSleepModeConfirmActivity.this.finish();
                    }
                    showCountdown(remainingMillis / 1000L);
            }
        }
    };

    private void initCountdown() {
        remainingMillis = SleepTimer.getRemainingMillis();
        // When nothing is counting yet but a timer is set, fall back to the scheduled duration; if
        // neither gives time, remainingMillis stays 0 and showCountdown closes the dialog at once.
        if (remainingMillis == 0L) {
            if (SleepTimer.isTimerSet()) {
                remainingMillis = SleepTimer.getScheduledMillis();
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(KGIntent.ACTION_CLOSE_SLEEP_DIALOG);
        // Paired with the unregister call in onDestroy.
        BroadcastHelper.registerReceiver(finishReceiver, filter);
        messageView = findViewById(R.id.dialog_message);
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (KGIntent.ACTION_CLOSE_SLEEP_DIALOG.equals(action)) {
                DialogSleepModeConfirmActivity.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        BroadcastHelper.unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    private void showCountdown(long second) {
        if (second >= 1L) {
            String message = "";
            // With a stop mode other than 0 or 1 the message stays empty, but the countdown still
            // runs.
            switch (SleepTimer.getStopMode()) {
                case 0:
                    message = "您已设定定时停止功能，将于" + second + "秒后自动停止播放";
                    break;
                case 1:
                    message = "您已设定定时关闭功能，将于" + second + "秒后自动退出星河播放器";
            }
            setMessageText(message);
            // Removing pending ticks first keeps only one tick queued, so repeated calls never
            // make the countdown run faster.
            countdownHandler.removeMessages(1);
            countdownHandler.sendEmptyMessageDelayed(1, 1000L);
        } else {
            finish();
        }
    }

    private void setMessageText(String str) {
        messageView.setText(str);
    }


    /*
     * 点击了确认按钮
     */
    @Override
    protected void onOKButtonClick(View v) {
        // OK reports the acknowledgement to SleepTimer and closes without changing the alarm time,
        // unlike Cancel.
        SleepTimer.acknowledge();
        finish();
    }


    /*
     * 点击了取消按钮
     */
    @Override
    protected void onCancelButtonClick(View v) {
        // Cancel clears the alarm time locally, then broadcasts alarm_time 0 with from_dialog set
        // so listeners see a zero alarm time and know the change came from this dialog.
        SleepTimer.setAlarmTime(0L);
        BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.action.sleep.alarm.timer").putExtra("alarm_time", 0).
                putExtra("from_dialog", true));
        finish();
    }
}
