/*
 * Screen callbacks and helpers the presenter calls: sentence fetch progress, playback start, pause
 * and end, clip load failure, the loading dialog, toasts, a network check and the page HTML.
 */
package com.zaltatro.android.netmusic.webreader;

import com.zaltatro.android.app.common.mvp.BaseView;

public interface WebReaderView extends BaseView<WebReaderPresenter> {

    void onWebPageGetSentenceSuccess();

    void onWebPageStartGetSentence();

    void onWebPageGetSentenceFail();

    void onWebPagePlayAllEnd();

    void onWebPageVoiceStartPlay();

    void onWebPageVoicePausePlay();

    void onWebPageVoiceGetFail(String msg);

    void showLoadingDialog();

    void dismissLoadingDialog();

    String getHtmlContent();

    boolean checkNetWorkStatus();

    void showToast(String msg);
}
