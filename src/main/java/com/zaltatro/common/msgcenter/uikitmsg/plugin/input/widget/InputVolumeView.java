/*
 * Four-bar volume animation shown while recording, driven by a fixed cycle rather than by audio
 * input. reset shows one bar and starts a loop on UiWorker that posts a step every 250 ms. The
 * main-thread handler moves the level through a rising and falling pattern and updates bar
 * visibility. stop ends the loop and drops pending steps.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin.input.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.UiWorker;

public class InputVolumeView extends FrameLayout {
    private View volume0, volume1, volume2,volume3;
    /**
     * Number of visible bars, from 1 to 4; rising and reversing pick the direction of the next
     * step.
     */
    private int level = 1;
    private Context context;
    private boolean rising = false, reversing = false;
    /**
     * Count of 250 ms steps; stop sets it to -1 so the loop condition fails.
     */
    private int ticks = 0;

    public InputVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
    public InputVolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // From reset, the levels run 2, 3, 4, 3, 2, 1 and then repeat. When falling reaches 0
            // it jumps to 2 and flags reversing, so the next step climbs again, giving a six-step
            // cycle of 1.5 s.
            if ((level < 4 && rising) || reversing) {
                level ++;
                rising = true;
                reversing = false;
            } else {
                level --;
                if (level == 0) {
                    level = 2;
                    reversing = true;
                }
                rising = false;
            }

            switch (level) {
                case 1:
                    volume3.setVisibility(VISIBLE);
                    volume2.setVisibility(INVISIBLE);
                    volume1.setVisibility(INVISIBLE);
                    volume0.setVisibility(INVISIBLE);
                    break;

                case 2:
                    volume3.setVisibility(VISIBLE);
                    volume2.setVisibility(VISIBLE);
                    volume1.setVisibility(INVISIBLE);
                    volume0.setVisibility(INVISIBLE);
                    break;

                case 3:
                    volume3.setVisibility(VISIBLE);
                    volume2.setVisibility(VISIBLE);
                    volume1.setVisibility(VISIBLE);
                    volume0.setVisibility(INVISIBLE);
                    break;

                case 4:
                    volume3.setVisibility(VISIBLE);
                    volume2.setVisibility(VISIBLE);
                    volume1.setVisibility(VISIBLE);
                    volume0.setVisibility(VISIBLE);
                    break;
            }


            return false;
        }
    });

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.uikit_chat_voice_volume_layout, this);
        volume0 = root.findViewById(R.id.volume_0);
        volume1 = root.findViewById(R.id.volume_1);
        volume2 = root.findViewById(R.id.volume_2);
        volume3 = root.findViewById(R.id.volume_3);
    }

    /**
     * Volatile because the worker loop reads it between sleeps.
     */
    private volatile boolean stopped = false;

    /**
     * Clears stopped and ticks before submitting the loop, since a loop started while either is
     * still set would exit at once.
     */
    public synchronized void reset() {
        ticks = 0;
        rising = false;
        reversing = false;
        stopped = false;
        level = 1;
        volume3.setVisibility(VISIBLE);
        volume2.setVisibility(INVISIBLE);
        volume1.setVisibility(INVISIBLE);
        volume0.setVisibility(INVISIBLE);
        UiWorker.getInstance().execute(timerTask);
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Only drops queued steps; the loop keeps posting until stop is called or 240 ticks pass.
     */
    public void cancelAnimation() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // 240 steps of 250 ms bound the animation to about 60 s.
            while (ticks < 240 && ticks >= 0 && !stopped) {
                try {
                    Thread.sleep(250);
                    ticks ++;
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    } ;
    public synchronized void stop() {
        ticks = -1;
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }
}
