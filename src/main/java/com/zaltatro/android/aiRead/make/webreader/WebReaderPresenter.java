/*
 * Drives reading a web page aloud. loadArticle sends the page HTML for splitting into sentences,
 * loads them into a VoiceGenerator and starts a VoiceDispatcher. Both share one bounded queue,
 * which the generator fills on its own thread. onVoiceReady, onVoiceLoadFail and onAllPlayEnd turn
 * results into playback on the VoicePlayer and into view updates. View updates from those
 * callbacks are posted through a handler tied to the thread that built the presenter. attachView
 * must run before any method that touches the view.
 */
package com.zaltatro.android.aiRead.make.webreader;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.zaltatro.android.aiRead.make.AIReadStats;
import com.zaltatro.android.app.common.mvp.MvpPresenter;
import com.zaltatro.android.audiobook.BasePresenter;
import com.zaltatro.common.constant.CommonConstants;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebReaderPresenter extends BasePresenter implements MvpPresenter<WebReaderView> {
    private VoiceGenerator generator;
    private VoiceDispatcher dispatcher;
    private WebReaderView view;
    /**
     * Buffer shared by generator and dispatcher; with capacity 10 the generator blocks on put once
     * ten results are waiting.
     */
    private BlockingQueue<VoiceResult> textQueue = new ArrayBlockingQueue<>(10);
    private com.zaltatro.android.aiRead.make.VoicePlayer player;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * presenter; the callbacks below run there whatever thread calls them.
     */
    private Handler uiHandler = new Handler();
    /**
     * Sentences of the current article without the closing line; empty means no article is loaded,
     * which loadWithConfig uses to decide whether to fetch.
     */
    private List<String> sentences = new ArrayList<>();
    private rx.Subscription subscription;
    private VoiceConfig voiceConfig;
    WeakReference<AIWebReaderFragment> fragmentRef;

    public WebReaderPresenter(com.zaltatro.android.aiRead.playmgr.PlayerListener listener, WeakReference<AIWebReaderFragment> fragmentRef) {
        this.fragmentRef = fragmentRef;
        generator = new VoiceGenerator(textQueue);
        dispatcher = new VoiceDispatcher(textQueue, this);

        player = new com.zaltatro.android.aiRead.make.VoicePlayer(listener);

        // Deletes the voice cache directory so no files from an earlier session remain.
        clearCache();
    }

    public void setVoiceConfig(VoiceConfig voiceConfig) {
        this.voiceConfig = voiceConfig;
    }

    public void loadArticle(String htmlContent, String originUrl) {
        // When checkNetWorkStatus returns false nothing happens, not even a toast.
        if (view.checkNetWorkStatus()) {
            if (TextUtils.isEmpty(htmlContent)) {
                view.showToast("获取不到网页内容，请重试");
                return;
            }

            // Skipped when the fragment is gone or detached, so no request is made for a screen
            // that no longer exists.
            if(isFragmentActive()) {
                sentences.clear();
                view.showLoadingDialog();
                view.onWebPageStartGetSentence();
                // The request runs on the io scheduler and results arrive on the Android main
                // thread, where the view can be updated.
                subscription = WebReaderRepository.fetchCleanArticle(htmlContent)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new rx.Subscriber<retrofit2.Response<AIArticleResult>>() {
                            @Override
                            public void onNext(retrofit2.Response<AIArticleResult> articleResultResponse) {
                                if (LogUtils.DEBUG) {
                                    LogUtils.d("AIWebReaderPresenter", "getCleanArticleContent onNext: ");
                                    LogUtils.d("AIWebReaderPresenter", "getCleanArticleContent onNext content : " + articleResultResponse.body().getData().getContent());
                                }
                                view.dismissLoadingDialog();
                                if (articleResultResponse != null && articleResultResponse.body() != null) {
                                    // Errcode 0 with a null or empty list still counts as failure,
                                    // and only that case reports the page host.
                                    if (articleResultResponse.body().getErrcode() == 0) {
                                        if (articleResultResponse.body().getData().getLists() == null ||
                                                articleResultResponse.body().getData().getLists().isEmpty()) {
                                            view.showToast("无法获取文章内容，请重试");
                                            view.onWebPageGetSentenceFail();

                                            reportPageHost(originUrl);
                                            return;
                                        }
                                        List<String> list = articleResultResponse.body().getData().getLists();
                                        // sentences is filled before the closing line is appended,
                                        // so the generator holds one more entry; e.g. 5 sentences
                                        // are indices 0 to 4 here and 0 to 5 in the generator.
                                        sentences.addAll(list);
                                        //最后一句
                                        list.add("本网页朗读结束");
                                        // Restarts the generator at index 0 with voiceConfig,
                                        // which must be set by then because synthesis reads its
                                        // speed, pitch, volume and person options.
                                        generator.loadSentences(list, voiceConfig);

                                        dispatcher.startDispatch();
                                        view.onWebPageGetSentenceSuccess();
                                    } else if (articleResultResponse.body().getErrcode() == 20010) {
                                        view.showToast("参数错误，请重试");
                                        view.onWebPageGetSentenceFail();
                                    } else if (articleResultResponse.body().getErrcode() == 1) {
                                        view.showToast("文章解析错误，请重试");
                                        view.onWebPageGetSentenceFail();
                                    } else {
                                        view.showToast("网络错误，请重试");
                                        view.onWebPageGetSentenceFail();
                                    }
                                } else {
                                    view.showToast("网络异常，请重试");
                                    view.onWebPageGetSentenceFail();
                                }
                            }

                            @Override
                            public void onCompleted() {
                                if (LogUtils.DEBUG) {
                                    LogUtils.d("AIWebReaderPresenter", "getCleanArticleContent onComplete: ");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any stream error ends the same way as an unusable response.
                                view.dismissLoadingDialog();
                                view.showToast("网络异常，请重试");
                                view.onWebPageGetSentenceFail();

                                if (LogUtils.DEBUG) {
                                    LogUtils.d("AIWebReaderPresenter", "getCleanArticleContent onError: ");
                                }
                            }
                        });

                addSubscription(subscription);
            }
        }
    }

    private void reportPageHost(String originUrl) {
        try {
            // Traces the parse failure with the source of the URL and the host of its origin URL.
            Uri uri = Uri.parse(com.zaltatro.android.aiRead.util.UrlUtils.getOriginUrl(originUrl));
            AIReadStats.trace(EasyTraceEvent2.AI_WEB_READER_PARSE_FAIL,
                    com.zaltatro.android.aiRead.util.UrlUtils.getSource(originUrl),
                    uri.getHost());

        } catch (Exception e){
            // statistics only, failures are ignored
        }
    }

    /**
     * The null checks let release run even if construction did not finish; generator and
     * dispatcher stop first, the player is released 200 ms later on uiHandler, and then the cache
     * is deleted.
     */
    public void release() {
        if(dispatcher != null) {
            dispatcher.release();
        }

        if (generator != null) {
            generator.release();
        }

        if (player != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player.release();
                }
            }, 200);
        }

        clearCache();
    }

    private void clearCache() {
        // The directory delete is handed to UiWorker instead of running inline.
        UiWorker.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDir(CommonConstants.WEB_READER_VOICE_DIR);
            }
        });
    }

    @Override
    public void attachView(WebReaderView view) {
        this.view = view;
    }

    /**
     * The player is called directly on the caller's thread, while the view callback is posted to
     * uiHandler.
     */
    public void togglePlayback(boolean isPlayState) {
        if (isPlayState) {
            player.play();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.onWebPageVoiceStartPlay();
                }
            });
        } else {
            player.pause();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.onWebPageVoicePausePlay();
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Releasing quits the generator's thread, so this presenter can't generate voice again
        // after detaching.
        release();
    }

    public void resumePlayback() {
        player.resume();
    }

    public void startVoice() {
        dispatcher.startVoice();
    }

    public void stopVoice() {
        dispatcher.stopVoice();
    }

    /**
     * Posted so the view is updated on the presenter's thread whatever thread reports the failure.
     */
    public void onVoiceLoadFail() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                view.dismissLoadingDialog();

                view.onWebPageVoiceGetFail("语音加载失败，点击继续朗读重试");
            }
        });
    }

    public void onAllPlayEnd() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if(LogUtils.DEBUG) {
                    LogUtils.d("AIWebReaderPresenter", "webReader all play end");
                }
                view.onWebPagePlayAllEnd();
            }
        });
    }

    public void startVoiceGeneration() {
        //首先是加载语音数据
        view.showLoadingDialog();
        // Resumes at the generator's own index without clearing its stopped flag.
        generator.startVoice();
        dispatcher.retry();
    }

    /**
     * With no sentences loaded, fetches the article, which then uses the new config; otherwise
     * regenerates from the sentence the dispatcher is on.
     */
    public void loadWithConfig(VoiceConfig config, String pageUrl) {
        voiceConfig = config;
        if (sentences.isEmpty()) {
            loadArticle(view.getHtmlContent(), pageUrl);
        } else {
            generator.cancel();
            dispatcher.cancel();
            view.showLoadingDialog();
            // Starting at the dispatcher's index keeps reading at the same sentence with the new
            // voice, and any in-flight result made with the old config fails the generator's
            // config check and is dropped.
            generator.startFrom(dispatcher.getCurrentIndex(), config);
            dispatcher.startDispatch();
        }
    }

    /**
     * Starts over from the first sentence with the current config; the generator's stopped flag is
     * left as it was.
     */
    public void resetVoice() {
        generator.restart();
        dispatcher.startDispatch();
    }

    /**
     * With sentences cleared, the next loadWithConfig fetches the page again.
     */
    public void resetAll() {
        sentences.clear();
        generator.reset();
        dispatcher.reset();
        clearCache();
    }

    public void onVoiceReady(VoiceResult voiceResult) {
        // A null result, or one without a file path such as a failure, is ignored here.
        if (voiceResult != null && !TextUtils.isEmpty(voiceResult.getFilePath())) {
            view.dismissLoadingDialog();

            if (player != null) {
                // Pauses the app's playback service first so the two audio streams don't play at
                // once.
                if (PlaybackServiceUtil.isPlaying()) {
                    PlaybackServiceUtil.pause();
                }

                // The file is played only while the fragment is alive and attached.
                if(isFragmentActive()) {
                    player.playFile(voiceResult.getFilePath());
                }
            }
        }
    }

    private boolean isFragmentActive() {
        AIWebReaderFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        // A cleared reference, a fragment that is not alive, or a detached fragment all count as
        // inactive.
        return fragment != null && fragment.isAlive() && !fragment.isDetached();
    }

    /**
     * togglePlayback(false) also posts onWebPageVoicePausePlay, so the view gets both the loading
     * dialog and the paused state.
     */
    public void pauseWithLoading() {
        view.showLoadingDialog();
        togglePlayback(false);
    }
}
