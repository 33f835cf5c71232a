/*
 * Synthesizes the loaded sentences one at a time, in order, on a private handler thread and puts
 * each result into a shared blocking queue for a consumer. A handled message makes at most one
 * result and posts the next message only on success, so one chain runs at a time. Public methods
 * remove pending messages before sending a new one, and the stopped flag, index and config let
 * other threads halt or redirect the chain while a synthesis call is running.
 */
package com.zaltatro.android.aiRead.make.webreader;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class VoiceGenerator {
    private BlockingQueue<VoiceResult> queue;
    private HandlerThread thread;
    private VoiceGenerator.VoiceHandler handler;
    private List<String> sentences = new ArrayList();
    private int currentIndex = 0;
    /**
     * Volatile because callers write it while the handler thread reads it before and after each
     * blocking synthesis call.
     */
    private volatile boolean stopped = false;
    private VoiceConfig config;

    public VoiceGenerator(BlockingQueue<VoiceResult> queue) {
        this.queue = queue;
        this.thread = new HandlerThread("VoiceGenerator");
        this.thread.start();
        // Bound to the new thread's looper, so the blocking network synthesis never runs on the
        // caller's thread.
        this.handler = new VoiceGenerator.VoiceHandler(this.thread.getLooper());
    }

    /**
     * Resumes at the current index without clearing the stopped flag; removing first keeps at most
     * one pending message.
     */
    public void startVoice() {
        this.handler.removeMessages(10001);
        this.handler.sendEmptyMessage(10001);
    }

    /**
     * Keeps the index but leaves stopped set, so only startFrom or loadSentences start generation
     * again.
     */
    public void cancel() {
        this.stopped = true;
        this.queue.clear();
        this.handler.removeMessages(10001);
    }

    public void reset() {
        this.stopped = true;
        this.queue.clear();
        this.handler.removeMessages(10001);
        this.currentIndex = 0;
    }

    public void startFrom(int index, VoiceConfig config) {
        this.stopped = false;
        this.queue.clear();
        this.currentIndex = index;
        this.config = config;
        this.handler.removeMessages(10001);
        this.handler.sendEmptyMessage(10001);
    }

    private void handleGetNextVoice() {
        List<String> sentences = this.sentences;
        int index = this.currentIndex;
        // An out-of-range index, including any index into an empty list, ends the chain with
        // nothing queued.
        if (index >= 0 && index <= sentences.size() - 1) {
            if (!this.stopped) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("TAG", "webReader handleGetNextVoice start mCurrentRequestIndex:::" + this.currentIndex);
                }
                String content = sentences.get(index);
                if (LogUtils.DEBUG) {
                    LogUtils.d("TAG", "webReader content:::" + content);
                }
                // Blocks on the network, and stopped, config and index may change meanwhile.
                VoiceResult voiceResult = WebReaderRepository.synthesizeVoice(index, this.config, content);
                if (LogUtils.DEBUG) {
                    LogUtils.d("TAG", "webReader handleGetNextVoice success mCurrentRequestIndex:::" + this.currentIndex + "---filePath---->" + voiceResult.getFilePath());
                }
                try {
                    // Rechecked after synthesis so a stale result is dropped unqueued; e.g. a
                    // result for index 4 is ignored once startFrom has moved the index to 7.
                    if (!this.stopped && voiceResult.getConfig().isSame(this.config) && this.currentIndex == voiceResult.getIndex()) {
                        // put blocks while the queue is full, holding this thread until the
                        // consumer takes a result.
                        this.queue.put(voiceResult);
                        if (LogUtils.DEBUG) {
                            LogUtils.d("TAG", " mQueue.put(voiceResult) success:::" + voiceResult.isSuccess() + "-----mCurrentRequestIndex----:::" + this.currentIndex);
                        }

                        // A failed result is still queued but ends the chain: the index stays and
                        // no next message is sent until a start method runs again.
                        if (voiceResult.isSuccess() && !this.stopped) {
                            ++this.currentIndex;
                            // Example: with 3 sentences, success at index 2 moves the index to 3,
                            // so the end marker is queued and no further message is posted.
                            if(this.currentIndex > this.sentences.size() - 1) {//最后一段最后添加一个标识一段播放结束标识符
                                VoiceResult result = VoiceResult.createEndMarker();
                                this.queue.put(result);
                                return ;
                            }
                            this.handler.sendEmptyMessage(10001);
                        }

                        return;
                    }

                    if (LogUtils.DEBUG) {
                        LogUtils.d("TAG", "webReader not the same just ignore : " + voiceResult.getConfig().toString() + " " + voiceResult.getIndex() + " " + this.currentIndex);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Copies the list so later changes by the caller don't affect reading, and drops every pending
     * message before starting at index 0.
     */
    public void loadSentences(List<String> result, VoiceConfig config) {
        this.stopped = false;
        this.currentIndex = 0;
        this.config = config;
        this.sentences = new ArrayList<>(result);
        this.queue.clear();
        this.handler.removeCallbacksAndMessages(null);
        this.handler.sendEmptyMessage(10001);
    }

    /**
     * Leaves the stopped flag and the queue as they are, so after cancel or reset the new message
     * does nothing.
     */
    public void restart() {
        this.currentIndex = 0;
        this.handler.removeCallbacksAndMessages(null);
        this.handler.sendEmptyMessage(10001);
    }

    public void release() {
        this.stopped = true;
        this.queue.clear();
        // Quitting the looper means no further messages are handled.
        this.thread.quit();
        this.handler.removeCallbacksAndMessages(null);
    }

    private class VoiceHandler extends Handler {
        public VoiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    VoiceGenerator.this.handleGetNextVoice();
            }

        }
    }
}
