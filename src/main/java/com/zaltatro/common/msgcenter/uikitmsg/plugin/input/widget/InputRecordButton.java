/*
 * Hold-to-talk button that drives voice recording through the playback service and shows a
 * floating status dialog. A press starts recording and a timer loop that counts elapsed seconds in
 * 0.1 s steps. The loop posts ticks to a main-thread handler, which updates the countdown and
 * closes the dialog near the 60 s limit. Swiping up past a threshold cancels, sliding back down
 * resumes, and lifting the finger either stops the recording or discards it. The finished file
 * reaches RecordListener only through the service callback.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin.input.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.constant.PathConstants;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.framework.service.record.IKGRecordListener;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.List;

public class InputRecordButton extends TextView {

    private Dialog recordDialog;
    private ImageView voiceImage, recallImage;
    private TextView dialogTextView, timeText;
    private InputVolumeView volumeView;

    private Context context;
    private RecordListener recordListener;
    /**
     * Set to 1 while a press is recording and the timer loop should keep running, and 0 otherwise.
     * The timer thread polls it to know when to exit.
     */
    private int state = 0;
    /**
     * touchStartY is the Y of ACTION_DOWN and is the reference for the swipe thresholds;
     * recordSeconds is the elapsed time accumulated by timerTask.
     */
    private float touchStartY, recordSeconds = 0f;
    /**
     * Volatile because the timer thread reads it to decide whether to post ticks.
     */
    private volatile boolean cancelled = false;

    public InputRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setText("按住说话");
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    /**
     * Builds the dialog on first use and caches its child views. On every call it re-applies one
     * of three looks and shows the dialog: 1 is the cancel prompt, 2 is the countdown, and any
     * other value is the normal recording look.
     */
    private void updateDialogState(int state) {
        if (recordDialog == null) {
            recordDialog = new Dialog(context, R.style.transparentBgDialog);
            recordDialog.setContentView(R.layout.uikit_chat_voice_dialog);
            voiceImage = (ImageView) recordDialog.findViewById(R.id.iv_voice);
            recallImage =  (ImageView) recordDialog.findViewById(R.id.iv_voice_recall);
            dialogTextView = (TextView) recordDialog.findViewById(R.id.record_dialog_txt);
            timeText = (TextView) recordDialog.findViewById(R.id.record_dialog_time);
            volumeView = (InputVolumeView) recordDialog.findViewById(R.id.volume);
        }
        switch (state) {
            case 1://cancelled
                dialogTextView.setText("松开手指，取消发送");
                dialogTextView.setBackgroundResource(R.drawable.uikit_record_tips_bg);
                voiceImage.setVisibility(GONE);
                volumeView.setVisibility(GONE);
                recallImage.setVisibility(VISIBLE);
                timeText.setVisibility(GONE);
                setText("松开结束");
                break;
            case 2:
                voiceImage.setVisibility(GONE);
                volumeView.setVisibility(GONE);
                timeText.setVisibility(VISIBLE);
                // Seconds left before the cap, rounded up. At recordSeconds 56.3, (int)(2.7) is 2,
                // plus 1 shows 3.
                int countdown = (int) (59 - recordSeconds) + 1;
                timeText.setText(countdown + "");
                break;
            default:
                recallImage.setVisibility(GONE);
                voiceImage.setVisibility(VISIBLE);
                volumeView.setVisibility(VISIBLE);
                dialogTextView.setText("手指上滑，取消发送");
                dialogTextView.setBackgroundResource(R.color.transparent);
                setText("松开结束");
                break;
        }

        if (recordDialog != null) recordDialog.show();
    }

    private void checkCountdown() {

        // Switches to the countdown look only in the last three seconds before 59.
        if (recordSeconds < 59 && recordSeconds >= 56 && recordDialog.isShowing())
            updateDialogState(2);

        // At 59 s the dialog and animation end and pending ticks are dropped. State stays 1 until
        // the finger lifts, so ACTION_UP still calls stopRecord.
        if (recordSeconds >= 59 && recordDialog.isShowing()) {
            recordDialog.dismiss();
            volumeView.stop();
            handler.removeCallbacksAndMessages(null);
        }
    }

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Exits once state leaves 1, on release or swipe-cancel. Ten 100 ms sleeps add roughly
            // one second, and no ticks are posted while cancelled.
            while (state == 1) {
                try {
                    Thread.sleep(100);
                    recordSeconds += 0.1;
                    if (!cancelled)
                        handler.sendEmptyMessage(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    } ;

    /**
     * Runs on the looper of the thread that constructs the view. Message 1 starts a fresh
     * recording and zeroes the clock, 2 is a timer tick, and 3 resumes after a cancel while
     * keeping the elapsed seconds.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Dropping queued copies of the same message collapses a burst, so each kind
                    // is handled once.
                    handler.removeMessages(1);
                    cancelTimer();
                    recordSeconds = 0;
                    startRecord();
                    break;
                case 2:
                    handler.removeMessages(2);
                    checkCountdown();
                    break;
                case 3:
                    handler.removeMessages(3);
                    cancelTimer();
                    startRecord();
                    break;
            }

            return false;
        }
    });

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves ACTION_DOWN unconsumed, so this view receives no further events
        // of the gesture. The user must press again after granting the permission.
        if (!checkRecordPermission()) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second DOWN while already recording is ignored.
                if (state != 1) {
                    updateDialogState(0);
                    touchStartY = event.getY();
                    state = 1;

                    // Clears leftover ticks from a previous gesture before queuing the start
                    // message.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();

                // swiping up far enough cancels, sliding back down resumes
                if ((touchStartY - y) > 50) {
                    // More than 50 px above the start point cancels: state 0 ends the timer loop
                    // and the dialog shows the cancel prompt.
                    cancelled = true;
                    volumeView.stop();
                    handler.removeCallbacksAndMessages(null);
                    state = 0;
                    setText("按住说话");
                    updateDialogState(1);
                }
                // Within 20 px of the start point the recording resumes. Between 20 and 50 px
                // neither branch runs, so the current state holds. Recording restarts only if it
                // was cancelled and time remains.
                if ((touchStartY - y) < 20) {
                    if (cancelled && recordSeconds < 59) {
                        volumeView.reset();
                        state = 1;
                        handler.sendEmptyMessage(3);
                    }
                    cancelled = false;
                    updateDialogState(0);
                }
                checkCountdown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // State 0 stops the timer loop before the outcome is chosen.
                state = 0;
                if (recordDialog.isShowing())
                    recordDialog.dismiss();
                volumeView.stop();
                handler.removeCallbacksAndMessages(null);
                // A swipe-cancel or a recording under one second is discarded through resetRecord.
                // Otherwise stopRecord finishes the file, which later arrives through
                // onRecordComplete.
                if (cancelled) {
                    resetRecord();
                } else {
                    if (recordSeconds < 1f) {
                        ToastUtil.show(context, "时长不能少于1s");
                        resetRecord();
                    } else {
                        stopRecord();
                    }
                }
                cancelled = false;
                setText("按住说话");
                break;
        }
        return true;
    }

    private boolean checkRecordPermission() {
        // When the microphone permission is missing, starts a runtime request with a rationale
        // dialog and reports false. The cast requires the view's context to be an Activity. The
        // denied callback shows a message and the granted one does nothing.
        if (!KGPermission.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            KGPermission.with(context)
                    .runtime()
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .rationale(KGCommonRational.newInstance((Activity) context, "允许使用您的麦克风权限？",
                            "用于录制语音，发送语音给聊天对象。\n可在手机设置->应用管理->权限中取消授予示例应用该权限"))
                    .onDenied(new com.zaltatro.common.permission.Action() {
                        @Override
                        public void onAction(Object o) {
                            handleDenied((List<String>) o);
                        }

                        public void handleDenied(List<String> data) {
                            KGCommonApplication.showLongMsg("请检查录音权限");
                        }
                    })
                    .onGranted(new com.zaltatro.common.permission.Action() {
                        @Override
                        public void onAction(Object o) {
                            handleGranted((List<String>) o);
                        }

                        public void handleGranted(List<String> data) {
                        }
                    })
                    .start();
            return false;
        }
        return true;
    }

    /**
     * Service callback in which only completion is handled. The file is forwarded only when more
     * than 1 s was counted locally, matching the minimum checked on release.
     */
    private IKGRecordListener kgRecordListener = new IKGRecordListener.Stub() {
        @Override
        public void onRecordProgress(int id, int progress) throws RemoteException {
        }

        @Override
        public void onRecordInfo(int id, int storage) throws RemoteException {
        }

        @Override
        public void onRecordStart() throws RemoteException {
        }

        @Override
        public void onRecordComplete(long second, String file) throws RemoteException {
            if (recordSeconds > 1)
                notifyRecordFinished(file, second);
        }
    };

    private void startRecord() {
        PlaybackServiceUtil.setKGRecordListener(kgRecordListener);
        // Appending the current time in ms gives each recording its own file name; the service is
        // given a 60 000 ms limit.
        PlaybackServiceUtil.startRecordForKuqun(PathConstants.KUQUN_RECORD_PATH + System.currentTimeMillis(), 60 * 1000L);
    }

    private void stopRecord() {
        PlaybackServiceUtil.stopKGRecord();
    }

    private void resetRecord() {
        PlaybackServiceUtil.resetKGRecord();
    }

    /**
     * Submits timerTask to UiWorker to start counting and restarts the volume animation; called
     * for messages 1 and 3.
     */
    private void cancelTimer() {
        UiWorker.getInstance().execute(timerTask);
        volumeView.reset();
    }

    private void notifyRecordFinished(String file, long duration) {
        if (recordListener != null) recordListener.onRecordFinished(file, duration);
    }

    /**
     * Drops pending handler messages here and in the volume view. The timer loop itself ends only
     * when state returns to 0.
     */
    public void release(){
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if (volumeView != null){
            volumeView.cancelAnimation();
        }
    }

    public interface RecordListener {
        /**
         * duration receives the long seconds value from the service, widened to float.
         */
        void onRecordFinished(String file, float duration);
    }
}
