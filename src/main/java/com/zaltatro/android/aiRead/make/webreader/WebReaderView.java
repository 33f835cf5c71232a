/*
 * Callbacks the presenter uses to drive the web reader screen: network check, toasts, loading
 * dialog, sentence-fetch and playback state changes, and getHtmlContent, which supplies the page
 * HTML for reloading.
 */
package com.zaltatro.android.aiRead.make.webreader;

import com.zaltatro.android.app.common.mvp.BaseView;

public interface WebReaderView extends BaseView<WebReaderPresenter> {
    boolean checkNetWorkStatus();

    void showToast(String toast);

    void onWebPageStartGetSentence();

    void onWebPageGetSentenceSuccess();

    void onWebPageGetSentenceFail();

    void onWebPageVoicePausePlay();

    void onWebPageVoiceGetFail(String err);

    void onWebPagePlayAllEnd();

    void onWebPageVoiceStartPlay();

    void dismissLoadingDialog();

    void showLoadingDialog();

    String getHtmlContent();
}
