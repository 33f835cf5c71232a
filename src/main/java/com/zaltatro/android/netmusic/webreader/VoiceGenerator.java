/*
 * Turns a list of sentences into voice clips one at a time on its own handler thread and puts each
 * result into the queue the consumer reads. Each 10001 message synthesizes the sentence at index.
 * If the run was not cancelled and the settings and index still match, it puts the item, advances,
 * and sends the next message, with an end marker after the last sentence. A failed item is put but
 * ends the chain until requestGenerate(), startFrom() or restart() sends another message. lock
 * makes a put and its index change one step against startFrom().
 */
package com.zaltatro.android.netmusic.webreader;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class VoiceGenerator {
    private VoiceConfig params;
    /**
     * A private list guarded by its own monitor: startWithSentences replaces its contents while
     * generateNext reads one entry.
     */
    private List<String> sentences = new ArrayList<>();
    private int index = 0;
    /**
     * volatile because the cancel methods set it from the caller's thread while the generator
     * thread reads it between synthesis and put.
     */
    private volatile boolean cancelled = false;
    private BlockingQueue<VoiceItem> queue;
    private HandlerThread thread;
    private GeneratorHandler handler;
    private final Object lock = new Object();

    public VoiceGenerator(BlockingQueue<VoiceItem> queue) {
        this.queue = queue;
        thread = new HandlerThread("VoiceGenerator");
        thread.start();
        handler = new GeneratorHandler(thread.getLooper());
    }

    public void requestGenerate() {
        // Removing first keeps at most one pending request, so repeated calls do not synthesize
        // the same sentence twice.
        handler.removeMessages(10001);
        handler.sendEmptyMessage(10001);
    }

    public void cancel() {
        // An item whose synthesis is already running sees this flag and is dropped instead of put.
        cancelled = true;
        queue.clear();
        handler.removeMessages(10001);
    }

    public void cancelAndReset() {
        cancelled = true;
        queue.clear();
        handler.removeMessages(10001);
        index = 0;
    }

    public void startFrom(int startIndex, VoiceConfig voiceParams) {
        cancelled = false;
        // The first clear frees a put() that waits on a full queue while it holds the lock; the
        // second drops what that put added.
        queue.clear();
        synchronized (lock) {
            queue.clear();
            this.index = startIndex;
            this.params = voiceParams;
        }
        handler.removeMessages(10001);
        handler.sendEmptyMessage(10001);
    }

    private void generateNext() {
        String sentence;
        synchronized (sentences) {
            // An index out of range, including any index on an empty list, ends the chain without
            // an item.
            if (index < 0 || index > sentences.size() - 1) {
                return;
            }
            sentence = sentences.get(index);
        }
        // Runs outside lock because synthesis can block on the network. The result is then checked
        // against state that may have changed meanwhile.
        VoiceItem item = WebReaderModel.synthesizeVoice(index, params, sentence);
        try {
            synchronized (lock) {
                // Example: startFrom(4, newParams) arrives while sentence 2 is being made with the
                // old params. The item has index 2 and the old params, so it is dropped, and only
                // the message sent by startFrom goes on.
                if (!cancelled && item.getParams().isSameAs(params) && index == item.getIndex()) {
                    // put() blocks while the queue is full and keeps lock held until the consumer
                    // takes an item.
                    queue.put(item);
                    if (LogUtils.enabled) {
                        LogUtils.debug("VoiceGenerator", "webReader put result : " + item.getPath());
                    }
                    if (item.isSuccess()) {
                        if (!cancelled) {
                            index++;
                            // Example: with 3 sentences, a success at index 2 makes index 3, so
                            // the end marker is put instead of another request.
                            if (index > sentences.size() - 1) {
                                VoiceItem end = VoiceItem.createEnd();
                                queue.put(end);
                            } else {
                                handler.sendEmptyMessage(10001);
                            }
                        }
                    }
                } else {
                    if (LogUtils.enabled) {
                        LogUtils.debug("VoiceGenerator", "webReader not the same just ignore : " + item.getParams().toString() + " " + item.getIndex() + " " + index);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public void startWithSentences(List<String> sentences, VoiceConfig voiceParams) {
        cancelled = false;
        this.index = 0;
        this.params = voiceParams;
        synchronized (this.sentences) {
            this.sentences.clear();
            this.sentences.addAll(sentences);
        }
        // Drops every pending message before starting the new list at index 0.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(10001);
    }

    public void restart() {
        this.index = 0;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(10001);
    }

    public void release() {
        this.thread.quit();
        // interrupt() frees a put() blocked on a full queue so the thread can end.
        this.thread.interrupt();
        handler.removeCallbacksAndMessages(null);
    }

    private class GeneratorHandler extends Handler {
        public GeneratorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    generateNext();
                    break;
            }
        }
    }
}
