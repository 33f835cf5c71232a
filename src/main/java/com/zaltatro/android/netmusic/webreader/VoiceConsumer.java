/*
 * Plays voice clips in order by taking VoiceItems from a queue it shares with the generator, on
 * its own handler thread. Each 10002 message makes that thread wait in take() for one item. It
 * then plays the item, reports a failed load, or reports the end marker. Playback completion and
 * playback errors post another 10002, so clips chain one after another. currentIndex holds the
 * sentence last started, so the presenter can restart synthesis there. Listener calls arrive on
 * whichever thread raised them, the consumer thread or the player's callback thread, so listeners
 * must not assume the main thread.
 */
package com.zaltatro.android.netmusic.webreader;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;

import java.util.concurrent.BlockingQueue;

public class VoiceConsumer implements WebReaderPlayManager.PlayListener {
    private BlockingQueue<VoiceItem> queue;
    private WebReaderPlayManager player;
    private HandlerThread thread;
    private ConsumerHandler handler;
    /**
     * Starts at -1 and stays there until a clip plays. It then takes the playing item's index,
     * becomes 0 after the end marker, and goes back to -1 in reset().
     */
    private int currentIndex = -1;
    private ConsumerListener listener;

    public VoiceConsumer(BlockingQueue<VoiceItem> queue) {
        this.queue = queue;
        this.player = new WebReaderPlayManager();
        player.setListener(this);
        thread = new HandlerThread("VoiceConsumer");
        thread.start();
        handler = new ConsumerHandler(thread.getLooper());
    }

    public void setListener(ConsumerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onError() {
        // Completion and error both ask for the next item, so a clip that fails to play is
        // skipped, not retried.
        handler.sendEmptyMessage(10002);
        if (listener != null) {
            listener.onPlayError();
        }
    }

    @Override
    public void onComplete() {
        handler.sendEmptyMessage(10002);
        if (listener != null) {
            listener.onPlayComplete();
        }
    }

    @Override
    public void onPause() {
        if (listener != null) {
            listener.onPause();
        }
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            player.resume();
        } else {
            player.pause();
        }
    }

    public void stop() {
        // Clearing drops clips already made. A generator blocked in put() on a full queue can then
        // go on.
        queue.clear();
        player.stop();
    }

    public void requestNext() {
        handler.sendEmptyMessage(10002);
    }

    public void reset() {
        queue.clear();
        player.stop();
        currentIndex = -1;
    }

    private void playNextVoice() {
        try {
            if (LogUtils.enabled) {
                LogUtils.debug("VoiceConsumer", "webReader getNextVoiceToPlay");
            }
            // take() blocks this thread until the generator puts an item. While it waits, further
            // 10002 messages queue behind it, and each of them later consumes one more item.
            VoiceItem item = queue.take();
            if (item.isEnd()) {
                currentIndex = 0;
                if (listener != null) {
                    listener.onAllEnd();
                }
            } else {
                if (item.isSuccess()) {
                    if (!TextUtils.isEmpty(item.getPath())) {
                        if (FileUtils.exists(item.getPath())) {
                            // Only a successful item whose file exists moves currentIndex and
                            // reaches the player.
                            this.currentIndex = item.getIndex();
                            if (LogUtils.enabled) {
                                LogUtils.debug("VoiceConsumer", "webReader play voice: " + this.currentIndex + " " + queue.size());
                            }
                            player.play(item);
                        }
                    }
                } else {
                    if (LogUtils.enabled) {
                        LogUtils.debug("VoiceConsumer", "webReader getNextVoiceToPlay result : error");
                    }
                    if (listener != null) {
                        listener.onLoadFail();
                    }
                    // After a failed item another request is queued, so the next take() waits for
                    // whatever the generator puts next, such as the same index generated again
                    // after startPlayback().
                    handler.sendEmptyMessage(10002);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public void release() {
        // Pending requests are dropped before quitting. interrupt() then frees a take() blocked on
        // an empty queue, which quit() alone would not end.
        handler.removeCallbacksAndMessages(null);
        thread.quit();
        thread.interrupt();
        player.release();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private class ConsumerHandler extends Handler {
        public ConsumerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10002:
                    playNextVoice();
                    break;
            }
        }
    }

    public interface ConsumerListener {
        void onStart();

        void onPause();

        void onPlayError();

        void onPlayComplete();

        void onLoadFail();

        void onAllEnd();

    }
}
