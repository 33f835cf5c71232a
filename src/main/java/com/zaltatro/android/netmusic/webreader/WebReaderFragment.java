/*
 * Shows a web page in a web fragment and reads its text aloud through a WebReaderPresenter, using
 * a bottom bar with a play button and voice-person and speed buttons. When a page finishes
 * loading, its host and formatted URL are recorded, the presenter is reset and the play button's
 * handler becomes PlayState. The raw HTML caught in onProcessHtml is what requestWebVoice later
 * hands to the presenter. A play-button click runs the current BaseState, and the presenter's
 * WebReaderView callbacks swap that state as sentence fetching, voice synthesis and playback
 * progress. The VoiceConfig is loaded from settings at construction, shown on the buttons, changed
 * through the popups and passed to the presenter.
 */
package com.zaltatro.android.netmusic.webreader;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.WebViewCallback;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.netmusic.webreader.control.BaseState;
import com.zaltatro.android.netmusic.webreader.control.DisabledState;
import com.zaltatro.android.netmusic.webreader.control.FailedResumeState;
import com.zaltatro.android.netmusic.webreader.control.IdleState;
import com.zaltatro.android.netmusic.webreader.control.PauseState;
import com.zaltatro.android.netmusic.webreader.control.PlayState;
import com.zaltatro.android.netmusic.webreader.control.ReplayState;
import com.zaltatro.android.netmusic.webreader.control.ResumeState;
import com.zaltatro.android.netmusic.webreader.view.PersonPopupWindow;
import com.zaltatro.android.netmusic.webreader.view.SpeedPopupWindow;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UrlFormatUtil;
import com.zaltatro.common.widget.button.AbsButtonState;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

import java.net.MalformedURLException;
import java.net.URL;

@FragmentAnnotation(id = 393697237)
public class WebReaderFragment extends KGFelxoWebFragment implements WebReaderView {
    private static final String LOG = "WebReaderFragment";
    /**
     * Starts empty and is overwritten on each onProcessHtml, so requestWebVoice sends an empty
     * string if no HTML has arrived yet.
     */
    private String htmlContent = "";

    private KGCommonButton mKGCommonButtonReadWebPage;
    private KGCommonButton mKGCommonButtonReadSpeed;
    private KGCommonButton mKGCommonButtonReadPerson;
    private TextView mTextViewFailReason;

    private WebReaderPresenter mWebReaderPresenter;

    /**
     * Handler for the play button: each click calls execute on whichever state was set last. It
     * stays null until onViewCreated assigns IdleState.
     */
    private BaseState mCurrentState;
    private View mBottomLayout;
    private View mBottomMask;
    private SpeedPopupWindow mChooseSpeedPopWindow;
    private PersonPopupWindow mChoosePersonPopWindow;
    /**
     * Loaded in the constructor so it exists before the buttons are labelled and before
     * setPresenter passes it on.
     */
    private VoiceConfig mVoiceConfig;
    /**
     * Both this and mCurrentUrl are set in onLoadFinished and attached to the statistics events;
     * they stay null until the first page finishes loading.
     */
    private String mCurrentUrlHost;
    private String mCurrentUrl;

    public WebReaderFragment() {
        mVoiceConfig = VoiceConfig.loadFromSettings();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One presenter is created per view; setPresenter attaches this view and hands it
        // mVoiceConfig, and onDestroyView shuts it down.
        setPresenter(new WebReaderPresenter());
        mBottomLayout = findViewById(R.id.layout_read_web_page_bottom_root);
        mBottomMask =findViewById(R.id.kg_flow_web_reader_bottom_mask);
        mKGCommonButtonReadWebPage = (KGCommonButton) findViewById(R.id.btn_read_web_page);
        mKGCommonButtonReadWebPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                // The guard skips clicks made before any state has been assigned.
                if (mCurrentState != null) {
                    mCurrentState.execute();
                }
            }
        });

        mKGCommonButtonReadPerson = (KGCommonButton) findViewById(R.id.btn_read_person);
        mKGCommonButtonReadPerson.setButtonState(new ReadButtonState());
        // The buttons show the two-line titles, which is why setSingleLine(false) follows.
        mKGCommonButtonReadPerson.setText(mVoiceConfig.getPerson().getMultiLineTitle());
        mKGCommonButtonReadPerson.setSingleLine(false);
        mKGCommonButtonReadPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                showPersonPopWindow();
            }
        });

        mKGCommonButtonReadSpeed = (KGCommonButton) findViewById(R.id.btn_read_speed);
        mKGCommonButtonReadSpeed.setText(mVoiceConfig.getSpeed().getMultiLineLabel());
        mKGCommonButtonReadSpeed.setButtonState(new ReadButtonState());
        mKGCommonButtonReadSpeed.setSingleLine(false);
        mKGCommonButtonReadSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                showSpeedPopWindow();
            }
        });
        mTextViewFailReason = (TextView) findViewById(R.id.text_view_fail_reason);
        initWebViewClient();
        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomMask.setVisibility(View.VISIBLE);
        // Starts idle; onLoadFinished later replaces this with PlayState.
        mCurrentState = new IdleState(this);
    }

    @Override
    public String superCalled(int jsFlag) {
        return "";
    }

    @Override
    public String superCalled(int jsFlag, String params) {
        return "";
    }

    @Override
    protected void onSuperCall(int f) {

    }

    /**
     * 展示播报语速选择弹窗
     */
    private void showSpeedPopWindow() {
        // A new popup is built on each click with the current speed preselected; the field keeps
        // the latest popup so onWebPagePlayAllEnd can dismiss it.
        mChooseSpeedPopWindow = new SpeedPopupWindow(getContext(), mVoiceConfig.getSpeed());
        mChooseSpeedPopWindow.setListener(new SpeedPopupWindow.OnSpeedSelectedListener() {
            @Override
            public void onSelected(int position, VoiceConfig.SpeedOption item) {
                //统计语速选择
                StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.WEB_READER_SPEED_SELECT).setCustom("kw", mCurrentUrlHost).setAbsSvar3(mCurrentUrl).setSvar1(mVoiceConfig.getSpeed().getShortLabel() + ":" + item.getShortLabel()));
                //判断是否有网络，没网络不能切换音色音调
                if (checkNetWorkStatus()) {
                    // The selection has already been logged as old:new labels, such as "1x:1.5x",
                    // even if this branch is skipped for lack of network. Only when the network is
                    // available is the index saved, the config changed, the button relabelled and
                    // the presenter asked to play with the new parameters.
                    SettingsStore.getInstance().setReaderSpeedIndex(position);
                    mVoiceConfig.setSpeed(item);
                    mKGCommonButtonReadSpeed.setText(item.getMultiLineLabel());
                    mWebReaderPresenter.playWithParams(mVoiceConfig);
                }
            }
        });
        mChooseSpeedPopWindow.showAboveView(mKGCommonButtonReadSpeed);
    }

    /**
     * 展示播报人选择弹窗
     */
    private void showPersonPopWindow() {
        mChoosePersonPopWindow = new PersonPopupWindow(getContext(), mVoiceConfig.getPerson());
        mChoosePersonPopWindow.setListener(new PersonPopupWindow.OnPersonSelectedListener() {
            @Override
            public void onSelected(int position, VoiceConfig.VoicePerson item) {
                //统计音色选择
                StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.WEB_READER_PERSON_SELECT).setCustom("kw", mCurrentUrlHost).setAbsSvar3(mCurrentUrl).setSvar1(mVoiceConfig.getPerson().getTitle() + ":" + item.getTitle()));
                //判断是否有网络，没网络不能切换音色音调
                if (checkNetWorkStatus()) {
                    // Same order as the speed popup: save the position, update the shared config,
                    // relabel the button, then play with the new voice. Without network the
                    // previous voice stays.
                    SettingsStore.getInstance().setReaderPersonIndex(position);
                    mVoiceConfig.setPerson(item);
                    mKGCommonButtonReadPerson.setText(item.getMultiLineTitle());
                    mWebReaderPresenter.playWithParams(mVoiceConfig);
                }
            }
        });
        mChoosePersonPopWindow.showAboveView(mKGCommonButtonReadPerson);
    }


    /**
     * Outline style for the person and speed buttons: a 0.5dp stroke, a corner radius taken from
     * resources, a transparent fill and a fixed text colour.
     */
    private class ReadButtonState extends AbsButtonState {
        @Override
        public Drawable getNormalDrawable() {
            GradientDrawable gg = new GradientDrawable();
            gg.setStroke(DeviceUtils.dip2px(WebReaderFragment.this.getContext(), 0.5f), Color.parseColor("#4B666666"));
            gg.setCornerRadius(getButtonResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
            gg.setColor(Color.TRANSPARENT);
            return gg;
        }

        @Override
        public int getNormalTextColor() {
            return Color.parseColor("#FF666666");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shuts down whichever presenter was set last, whether it was created in onViewCreated or
        // supplied through bindPresenter.
        mWebReaderPresenter.shutdown();

    }

    @Override
    public void bindPresenter(Object presenterInterface) {
        // Lets an external presenter replace the current one; setPresenter attaches it and hands
        // it the current voice config.
        setPresenter((WebReaderPresenter) presenterInterface);
    }

    private void initWebViewClient() {
        setWebViewCallback(new WebViewCallback() {
            @Override
            public void onLoadStart(String url) {
                if (LogUtils.DEBUG) {
                    LogUtils.debug(LOG, "onLoadStart:" + url);
                }
            }

            @Override
            public void onLoadFinished(String url) {
                // The formatted URL is kept for statistics and getCurrentPageUrl, while the host
                // is parsed from the raw url.
                mCurrentUrl = UrlFormatUtil.format(url);
                try {
                    URL u = new URL(url);
                    mCurrentUrlHost = u.getHost();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    mCurrentUrlHost = "errorhost";
                }
                mBottomLayout.setVisibility(View.VISIBLE);
                mBottomMask.setVisibility(View.VISIBLE);
                if (LogUtils.DEBUG) {
                    LogUtils.debug(LOG, "onLoadFinished:" + url);
                }
                // The presenter is reset on each finished load before the button switches to
                // PlayState.
                mWebReaderPresenter.reset();
                setState(new PlayState(WebReaderFragment.this));
                //统计 页面加载 语音弹窗显示
                StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.WEB_READER_PANEL_SHOW).setCustom("kw", mCurrentUrlHost).setAbsSvar3(mCurrentUrl));

            }

            @Override
            public void onLoadError(String url) {
                if (LogUtils.DEBUG) {
                    LogUtils.debug(LOG, "onLoadError:" + url);
                }
                // Shows only a toast; the button state is left as it was.
                ToastUtil.show(getContext(), "网页加载失败");

            }

            @Override
            public void onProcessHtml(String html, String url, boolean b) {
                if (LogUtils.DEBUG) {
                    LogUtils.debug(LOG, "onProcessHtml：" + html + "/url=" + url);
                }
                // Kept for requestWebVoice; each call overwrites the previous page's HTML.
                htmlContent = html;
            }
        });
    }

    public KGCommonButton getKGCommonButtonReadWebPage() {
        return mKGCommonButtonReadWebPage;
    }

    public KGCommonButton getKGCommonButtonReadPerson() {
        return mKGCommonButtonReadPerson;
    }

    public KGCommonButton getKGCommonButtonReadSpeed() {
        return mKGCommonButtonReadSpeed;
    }

    public String getCurrentUrlHost() {
        return mCurrentUrlHost;
    }

    public TextView getTextViewFailReason() {
        return mTextViewFailReason;
    }

    public void setPresenter(WebReaderPresenter webReaderPresenter) {
        mWebReaderPresenter = webReaderPresenter;
        // Passes mVoiceConfig, the same object the popups change later before calling
        // playWithParams.
        mWebReaderPresenter.attachView(this);
        mWebReaderPresenter.setVoiceParams(mVoiceConfig);
    }

    @Override
    public void showLoadingDialog() {
        showProgressDialog(0, false, "语音合成中，请稍候");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(getContext(), message);
    }

    @Override
    public void onWebPageStartGetSentence() {
        // The button runs DisabledState while sentences are being fetched; a failure returns it to
        // PlayState so reading can be started again.
        setState(new DisabledState(this));
    }

    @Override
    public void onWebPageGetSentenceSuccess() {
    }

    @Override
    public void onWebPageGetSentenceFail() {
        setState(new PlayState(this));
    }

    public void onWebPageVoiceGetSuccess() {
    }

    @Override
    public void onWebPageVoiceGetFail(String message) {
        // The failure message is carried by FailedResumeState, which becomes the button's next
        // handler.
        setState(new FailedResumeState(this, message));
    }

    @Override
    public void onWebPageVoiceStartPlay() {
        // The playback service is paused before the reader's audio starts; the button then runs
        // PauseState.
        PlaybackServiceUtil.pause();
        setState(new PauseState(this));
    }

    @Override
    public void onWebPageVoicePausePlay() {
        // After a pause the button switches to ResumeState.
        setState(new ResumeState(this));
    }

    @Override
    public void onWebPagePlayAllEnd() {
        // Any open person or speed popup is dismissed before the button switches to ReplayState
        // and the replay-panel event is logged.
        if (mChoosePersonPopWindow != null && mChoosePersonPopWindow.isShowing()) {
            mChoosePersonPopWindow.dismiss();
        }
        if (mChooseSpeedPopWindow != null && mChooseSpeedPopWindow.isShowing()) {
            mChooseSpeedPopWindow.dismiss();
        }
        setState(new ReplayState(this));
        //统计页面播放完毕再播 语音弹窗显示
        StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.WEB_READER_REPLAY_SHOW).setCustom("kw", mCurrentUrlHost).setAbsSvar3(mCurrentUrl));
    }

    @Override
    public String getHtmlContent() {
        return htmlContent;
    }

    @Override
    public boolean checkNetWorkStatus() {
        boolean result = false;
        // The checks run in order: no connectivity shows the no-network message, while a
        // connection with the app's offline mode on shows the offline tip. Only when both checks
        // pass is the result true, and callers go ahead only on true.
        if (!DeviceUtils.isNetworkAvailable(getContext())) {// 没联网
            showToast(R.string.no_network);
        } else if (!EnvManager.isOnline()) {
            DeviceUtils.showOfflineModeTip(getContext());
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 请求网页语音
     */
    public void requestWebVoice() {
        // Sends the HTML captured by onProcessHtml to the presenter.
        mWebReaderPresenter.loadArticle(htmlContent);

    }

    public void pausePlayVoice() {
        // Pausing and resuming only toggle the presenter's playing flag.
        mWebReaderPresenter.setPlaying(false);
    }

    public void resumePlayVoice() {
        mWebReaderPresenter.setPlaying(true);
    }

    public void resumeGetVoice() {
        // Starting playback again requires checkNetWorkStatus to pass; otherwise only its message
        // is shown.
        if (checkNetWorkStatus()) {
            mWebReaderPresenter.startPlayback();
        }
    }

    public void setState(BaseState nextState) {
        // Only replaces the handler; nothing runs until the next button click.
        mCurrentState = nextState;
    }


    public void replayAll() {
        // Replaying everything is delegated to the presenter's resumePlayback.
        mWebReaderPresenter.resumePlayback();
    }

    @Override
    public String getCurrentPageUrl() {
        return mCurrentUrl;
    }
}
