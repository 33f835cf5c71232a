/*
 * Takes synthesized sentences off a BlockingQueue filled elsewhere and passes them on one at a
 * time. The work runs on its own HandlerThread, so the blocking take waits there and not on the
 * main thread. Each request becomes one MSG_NEXT message, and each message takes exactly one
 * result. Playable clips are posted to the presenter on the main looper, while end and failure
 * reports are called on the dispatcher thread. The chain moves on only when startDispatch is
 * called again, except for a missing file, which the dispatcher skips by itself.
 */
package com.zaltatro.android.aiRead.make.webreader;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;

import java.util.concurrent.BlockingQueue;

/**
 * Hands the synthesized sentences to the presenter in order. It takes VoiceResults from the shared
 * queue on its own HandlerThread, one per request: the presenter asks for the next one when a
 * clip has ended (stopVoice) or failed to play (startVoice), and again after a failed result
 * (retry), which stops the chain until then.
 */
public class VoiceDispatcher {
    private static final int MSG_NEXT = 10002;

    private BlockingQueue<VoiceResult> queue;
    private WebReaderPresenter presenter;
    private HandlerThread thread;
    private DispatchHandler handler;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /** True while a take waits for the generator, so a second request does not take ahead. */
    private volatile boolean waiting = false;
    /**
     * Written only on the dispatcher thread and read from others, hence volatile; it holds the
     * index of the last clip handed out.
     */
    private volatile int currentIndex = 0;

    public VoiceDispatcher(BlockingQueue<VoiceResult> queue, WebReaderPresenter presenter) {
        this.queue = queue;
        this.presenter = presenter;
        // The thread must be started before getLooper, which waits until the looper exists; the
        // handler then runs dispatchNext on that thread.
        thread = new HandlerThread("VoiceDispatcher");
        thread.start();
        handler = new DispatchHandler(thread.getLooper());
    }

    public void startDispatch() {
        // While a take is blocked the request is dropped, because that take will already deliver
        // the next result.
        if (!waiting) {
            // Removing before sending keeps at most one MSG_NEXT pending, so three quick requests
            // still take just one result.
            handler.removeMessages(MSG_NEXT);
            handler.sendEmptyMessage(MSG_NEXT);
        }
    }

    /** A clip could not be played: go on with the next one. */
    public void startVoice() {
        startDispatch();
    }

    /** A clip has ended: go on with the next one. */
    public void stopVoice() {
        startDispatch();
    }

    /** After a failed result, once the generator makes that sentence again. */
    public void retry() {
        startDispatch();
    }

    /** Drops the waiting clips; the next request takes what the generator puts from now on. */
    public void cancel() {
        queue.clear();
        handler.removeMessages(MSG_NEXT);
    }

    public void reset() {
        cancel();
        currentIndex = 0;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        thread.quit();
        // A take still waiting for the generator ends here.
        thread.interrupt();
    }

    /**
     * The sentence being read, or 0 before the first and after the last.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    private void dispatchNext() {
        try {
            waiting = true;
            final VoiceResult result = queue.take();
            waiting = false;
            if (result.isEndMarker()) {
                currentIndex = 0;
                // Called on the dispatcher thread, not posted to the main looper like
                // onVoiceReady.
                presenter.onAllPlayEnd();
            } else if (result.isSuccess()) {
                // A success whose path is empty or whose file is gone is skipped: the dispatcher
                // queues the next take itself instead of waiting for the presenter.
                if (!TextUtils.isEmpty(result.getFilePath()) && FileUtils.exists(result.getFilePath())) {
                    currentIndex = result.getIndex();
                    if (LogUtils.DEBUG) {
                        LogUtils.d("VoiceDispatcher", "webReader play voice: " + currentIndex + " " + queue.size());
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            presenter.onVoiceReady(result);
                        }
                    });
                } else {
                    handler.sendEmptyMessage(MSG_NEXT);
                }
            } else {
                // Nothing is queued after a failure, so the chain waits here until a later
                // request.
                presenter.onVoiceLoadFail();
            }
        } catch (InterruptedException e) {
            waiting = false;
        }
    }

    private class DispatchHandler extends Handler {
        DispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEXT) {
                dispatchNext();
            }
        }
    }
}
