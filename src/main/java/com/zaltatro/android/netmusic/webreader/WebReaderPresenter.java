/*
 * Runs the reader screen. It fetches a cleaned article for the page HTML, hands its sentences to a
 * VoiceGenerator and drives a VoiceConsumer; both share one bounded queue of clips. Generator and
 * consumer run on their own threads, and the consumer's listener calls go through a Handler bound
 * to the thread that built the presenter before the view is touched. New voice settings drop
 * queued clips and restart synthesis at the sentence in play. Construction, reset and shutdown
 * wipe and recreate the clip cache directory. attachView must come before any method that uses the
 * view.
 */
package com.zaltatro.android.netmusic.webreader;

import android.os.Handler;
import android.text.TextUtils;

import retrofit2.Response;

import com.zaltatro.android.app.common.mvp.BasePresenter;
import com.zaltatro.common.constant.CommonConstants;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UiWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class WebReaderPresenter implements BasePresenter<WebReaderView>, VoiceConsumer.ConsumerListener {

    private WebReaderView view;
    private BlockingQueue<VoiceItem> queue;
    private VoiceConfig voiceParams;
    private Handler handler;
    private List<String> sentences;
    private VoiceGenerator generator;
    private VoiceConsumer consumer;
    private Subscription articleSubscription;

    public WebReaderPresenter() {
        // A capacity of 10 limits how far synthesis runs ahead of playback: the generator blocks
        // in put() once ten items are waiting.
        queue = new ArrayBlockingQueue<>(10);
        // Bound to the constructing thread's Looper, so runnables posted to it run there.
        handler = new Handler();
        sentences = new ArrayList<>();
        generator = new VoiceGenerator(queue);
        consumer = new VoiceConsumer(queue);
        consumer.setListener(this);
        ensureCacheDir();
    }

    public void setVoiceParams(VoiceConfig voiceParams) {
        this.voiceParams = voiceParams;
    }

    public void loadArticle(String html) {
        // Nothing happens when the view reports no network.
        if (view.checkNetWorkStatus()) {
            if (TextUtils.isEmpty(html)) {
                view.showToast("获取不到网页内容，请重试");
            } else {
                // Cleared before the request, so playWithParams sees no sentences until the
                // article arrives.
                sentences.clear();
                view.showLoadingDialog();
                view.onWebPageStartGetSentence();
                // The request runs on the io scheduler and results come back on the main thread,
                // so the view is called directly here.
                articleSubscription = WebReaderModel.requestCleanArticle(html)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<ArticleResult>>() {
                            @Override
                            public void onCompleted() {
                                if (LogUtils.enabled) {
                                    LogUtils.debug("WebReaderPresenter", "getCleanArticleContent onComplete: ");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.dismissLoadingDialog();
                                view.showToast("网络异常，请重试");
                                view.onWebPageGetSentenceFail();
                                if (LogUtils.enabled) {
                                    LogUtils.debug("WebReaderPresenter", "getCleanArticleContent onError: ");
                                }
                            }

                            @Override
                            public void onNext(Response<ArticleResult> articleResponse) {
                                if (LogUtils.enabled) {
                                    LogUtils.debug("WebReaderPresenter", "getCleanArticleContent onNext: ");
                                    LogUtils.debug("WebReaderPresenter", "getCleanArticleContent onNext content : " + articleResponse.body().getData().getContent());
                                }
                                view.dismissLoadingDialog();
                                if (articleResponse != null && articleResponse.body() != null) {
                                    // Errcodes 20010 and 1 get their own messages. Any other
                                    // nonzero code gets the generic network message.
                                    if (articleResponse.body().getErrcode() != 0) {
                                        if (articleResponse.body().getErrcode() == 20010) {
                                            view.showToast("参数错误，请重试");
                                            view.onWebPageGetSentenceFail();
                                        } else if (articleResponse.body().getErrcode() == 1) {
                                            view.showToast("文章解析错误，请重试");
                                            view.onWebPageGetSentenceFail();
                                        } else {
                                            view.showToast("网络错误，请重试");
                                            view.onWebPageGetSentenceFail();
                                        }
                                    } else {
                                        if (articleResponse.body().getData().getLists() == null || articleResponse.body().getData().getLists().isEmpty()) {
                                            view.showToast("无法获取文章内容，请重试");
                                            view.onWebPageGetSentenceFail();
                                        } else {
                                            List<String> sentences = articleResponse.body().getData().getLists();
                                            // The presenter's list gets the sentences without the
                                            // closing line. The line is appended to the response's
                                            // own list, which only the generator receives.
                                            WebReaderPresenter.this.sentences.addAll(sentences);
                                            sentences.add("本网页朗读结束");// 加一个结束语
                                            generator.startWithSentences(sentences, voiceParams);
                                            // The consumer starts waiting on the queue at once and
                                            // plays the first clip as soon as it is put.
                                            consumer.requestNext();
                                            view.onWebPageGetSentenceSuccess();
                                        }
                                    }
                                } else {
                                    view.showToast("网络异常，请重试");
                                    view.onWebPageGetSentenceFail();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Generator and consumer threads ended here are not started again, so the presenter is not
     * reused after this.
     */
    public void shutdown() {
        if (articleSubscription != null) {
            articleSubscription.unsubscribe();
        }
        if (generator != null) {
            generator.release();
        }
        if (consumer != null) {
            consumer.release();
        }
        // Removes the clips of this page before the next page can reuse their names.
        ensureCacheDir();
    }

    private void ensureCacheDir() {
        // The delete and re-create run through UiWorker, not on the calling thread.
        UiWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Clips of an earlier page carry the same names, so they go before the next page.
                FileUtils.deleteDir(CommonConstants.CACHE_DIR);
                FileUtils.createDir(CommonConstants.CACHE_DIR);
            }
        });
    }

    @Override
    public void attachView(WebReaderView view) {
        this.view = view;
    }

    public void setPlaying(boolean playing) {
        if (consumer != null) {
            consumer.setPlaying(playing);
        }
    }

    @Override
    public void destroy() {
        shutdown();
    }

    @Override
    public void onStart() {
        // Consumer callbacks can come from its thread or from player callbacks, so view work is
        // posted to handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.dismissLoadingDialog();
                view.onWebPageVoiceStartPlay();
            }
        });
    }

    @Override
    public void onPause() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.onWebPageVoicePausePlay();
            }
        });
    }

    /**
     * Nothing to do here: the consumer already asks for the next clip after a play error or
     * completion.
     */
    @Override
    public void onPlayError() {

    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void onLoadFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.dismissLoadingDialog();
                view.onWebPageVoiceGetFail("语音加载失败，点击继续朗读重试");
            }
        });
    }

    @Override
    public void onAllEnd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.enabled) {
                    LogUtils.debug("WebReaderPresenter", "webReader all play end");
                }
                view.onWebPagePlayAllEnd();
            }
        });
    }

    public void startPlayback() {
        // Retry after a failed load: requestGenerate makes the current index again, and the
        // consumer's waiting take() receives it.
        view.showLoadingDialog();
        generator.requestGenerate();
    }

    public void playWithParams(VoiceConfig params) {
        this.voiceParams = params;
        if (sentences.isEmpty()) {
            loadArticle(view.getHtmlContent());
        } else {
            // The queue is cleared first so no clip made with the old params gets played.
            // Synthesis restarts at the sentence being played, or at the first one if nothing has
            // played yet (index -1).
            generator.cancel();
            // stop() also clears the queue, dropping anything put between cancel() and here.
            consumer.stop();
            view.showLoadingDialog();
            generator.startFrom(Math.max(consumer.getCurrentIndex(), 0), params);
            consumer.requestNext();
        }
    }

    public void resumePlayback() {
        // Reading starts again from the first sentence; the request lets the consumer wait for its
        // clip.
        generator.restart();
        consumer.requestNext();
    }

    public void reset() {
        // With sentences empty, the next playWithParams loads the article again.
        sentences.clear();
        generator.cancelAndReset();
        consumer.reset();
        ensureCacheDir();
    }
}
