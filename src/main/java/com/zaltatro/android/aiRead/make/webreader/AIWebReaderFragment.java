/*
 * Shows a web page with a bottom bar that reads the page aloud as synthesized speech, and keeps a
 * record of each page it reads. While the page loads, a reader script is downloaded on an IO
 * thread and run inside the page. The page then reports its text through superCalled as JSON, and
 * that text goes to WebReaderPresenter. The presenter reports progress back through the
 * WebReaderView callbacks, and the player reports through playerListener; both swap mCurrentState,
 * and the read button forwards its clicks to whatever ReaderState is current. Choosing a voice or
 * speed in a popup updates the shared VoiceConfig and AIReadSettings, then reloads speech for
 * mUrl.
 */
package com.zaltatro.android.aiRead.make.webreader;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.aiRead.event.AIReadEvent;
import com.zaltatro.android.aiRead.make.AIReadRecordFragment;
import com.zaltatro.android.aiRead.make.AIReadSettings;
import com.zaltatro.android.aiRead.make.AIReadStats;
import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.minelist.MineListRefreshEvent;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.aiRead.playmgr.PlayerListener;
import com.zaltatro.android.aiRead.playmgr.PlayerListenerAdapter;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.network.UrlProvider;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ConnectionState;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.safe.WebViewCompat;
import com.zaltatro.common.widget.button.AbsButtonState;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.database.airead.AIReadRecordDao;
import com.zaltatro.framework.database.audiobook.AIReadRecordBean;
import com.zaltatro.framework.service.util.TrackInfo;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements WebReaderView so the presenter can drive the dialog, the toasts and the state
 * changes. The ReaderState objects receive this fragment and can reach the bottom-bar widgets
 * through the public getters.
 */
@FragmentAnnotation(id = 447247981)
public class AIWebReaderFragment extends KGFelxoWebFragment implements WebReaderView {

    private final static String LOG = "AIWebReaderFragment";

    /**
     * Created in onViewCreated. Later methods dereference it without a null check, so they need
     * that step to have run first.
     */
    private WebReaderPresenter mWebReaderPresenter;
    private View mBottomLayout, mBottomMask;
    private KGCommonButton mKGCommonButtonReadWebPage,
            mKGCommonButtonReadPerson, mKGCommonButtonReadSpeed;
    private String mCurrentUrlHost;
    /**
     * Current reading state. The read button forwards clicks here, and setState replaces it from
     * the presenter and player callbacks.
     */
    private ReaderState mCurrentState;
    private TextView mTextViewFailReason;
    /**
     * Page text taken from the "domStr" JSON field. It stays empty until the page reports its
     * content, and it is written on an IO thread.
     */
    private String htmlContent = "";
    private SpeedPopWindow mChooseSpeedPopWindow;
    private PersonPopWindow mChoosePersonPopWindow;
    /**
     * Shared config object. setPresenter hands the same instance to the presenter, so selections
     * made in the popups are visible there too.
     */
    private VoiceConfig mVoiceConfig = VoiceConfig.getInstance();
    /**
     * Content-parsing subscription. It is cancelled before each new parse and again in
     * onDestroyView.
     */
    private Subscription subscription;
    /**
     * Set true only by onCompletion. The next onPause then clears it instead of showing
     * PausedState, and nearly every other callback resets it to false.
     */
    private boolean isPlayCompleted = false;
    /**
     * Container this fragment was opened from. The default is 0 when the argument is missing, and
     * it is matched against AIReadEvent.containerId.
     */
    private int mPreContainerId;
    /**
     * Record passed in by the caller. When it is non-null, a successful read updates that record's
     * time instead of inserting a new record.
     */
    private AIReadRecordBean aiReadRecordBean;
    /**
     * Limits the script download to one per page load. onProgressChanged clears it whenever
     * progress drops to 25 or below.
     */
    private boolean mIsInjectedJS;
    private String mJsUrl;
    private Subscription mJsSubscription;

    public AIWebReaderFragment() {
        // Uses the first entry of the provider's list, which falls back to the built-in default
        // address.
        mJsUrl = UrlProvider.getUrls(AppConstants.AI_READER_JS_URL, "https://cdn.example/common/js/min/aireader.min.js")[0];
    }

    @Override
    public void bindPresenter(Object mPresenter) {
        // The cast throws ClassCastException if the argument is not a WebReaderPresenter.
        setPresenter((WebReaderPresenter) mPresenter);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            // If the key is absent this is null, and insertDatabase then creates a new record
            // rather than updating one.
            aiReadRecordBean = this.getArguments().getParcelable("key.radio.record_title_data");
            mPreContainerId = this.getArguments().getInt("key.from.container", 0);
        }

        // A failed registration is swallowed so creation can continue. In that case the two
        // onEventMainThread handlers never fire.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a weak reference to the fragment goes to the presenter. setPresenter also attaches
        // the view and the voice config.
        setPresenter(new WebReaderPresenter(playerListener, new WeakReference<>(this)));
        mBottomLayout = findViewById(R.id.layout_airead_web_page_bottom_root);
        mBottomMask = findViewById(R.id.kg_flow_web_aireader_bottom_mask);
        mKGCommonButtonReadWebPage = (KGCommonButton) findViewById(R.id.btn_airead_web_page);
        mKGCommonButtonReadPerson = (KGCommonButton) findViewById(R.id.btn_airead_person);
        mKGCommonButtonReadSpeed = (KGCommonButton) findViewById(R.id.btn_airead_speed);
        mTextViewFailReason = (TextView) findViewById(R.id.text_view_aifail_reason);
        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomMask.setVisibility(View.VISIBLE);
        // Initial state. initParams assigns a fresh IdleState again in onActivityCreated.
        mCurrentState = new IdleState(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has looked up the buttons, because the listeners and parameters
        // dereference them. initWebChromeClient needs the mWebView set up by the superclass.
        initEventListener();
        initParams();
        initWebChromeClient();
    }

    private void initEventListener() {
        mKGCommonButtonReadWebPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                // Clicks are ignored if no state exists yet.
                if (mCurrentState == null) {
                    return;
                }
                // Clears any leftover completion flag so the next pause event is shown as a real
                // pause.
                setPlayCompletedStatus(false);
                mCurrentState.onReadClick();
            }
        });

        mKGCommonButtonReadPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                showPersonPopWindow();
                // Dims the tapped button while its popup is open, and resets the other button in
                // case its popup was left dimmed. The popup's dismiss listener restores full
                // opacity.
                mKGCommonButtonReadPerson.setAlpha(0.4f);
                mKGCommonButtonReadSpeed.setAlpha(1.0f);
                AIReadStats.trace(EasyTraceEvent2.AI_READ_CLICK_PERSON);
            }
        });

        mKGCommonButtonReadSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                showSpeedPopWindow();
                mKGCommonButtonReadPerson.setAlpha(1.0f);
                mKGCommonButtonReadSpeed.setAlpha(0.4f);
                AIReadStats.trace(EasyTraceEvent2.AI_READ_CLICK_SPEED);

            }
        });

        getTitleDelegate().setOnRightTextClickListener(new TitleDelegate.OnRightTextClickListener() {
            @Override
            public void onRightTextClick(View v) {
                // Pauses playback before opening the records list so reading does not continue
                // behind it.
                pause();
                startFragment(AIReadRecordFragment.class, null);
            }
        });
    }

    private void initParams() {
        // Both option buttons take their labels from the current VoiceConfig. The right-hand title
        // text stays disabled until a sentence request succeeds or fails, an error page finishes,
        // or a type-8 refresh event arrives.
        getTitleDelegate().enableRightText();
        mKGCommonButtonReadPerson.setButtonState(new OutlineButtonState());
        mKGCommonButtonReadPerson.setText(mVoiceConfig.getPersonOption().getName());
        mKGCommonButtonReadPerson.setSingleLine(false);
        mKGCommonButtonReadSpeed.setText(mVoiceConfig.getSpeedOption().getName());
        mKGCommonButtonReadSpeed.setButtonState(new OutlineButtonState());
        mKGCommonButtonReadSpeed.setSingleLine(false);
        mCurrentState = new IdleState(this);
        getTitleDelegate().setRightTextVisible(true);
        getTitleDelegate().setRightText("最近朗读");
        // The cast assumes the title's right text sits in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getTitleDelegate().getRightTextView().getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        getTitleDelegate().getRightTextView().setLayoutParams(layoutParams);
        getTitleDelegate().getRightTextView().setPadding(DeviceUtils.dp2px(15.0f), 0, 0, 0);
        getTitleDelegate().getRightTextView().setTextColor(SkinColorUtil.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        setSendEnable(false);
        setWebViewLayoutParams();
    }

    private void setSendEnable(boolean checkSendEnable) {
        // Enabled shows at full opacity, disabled at 0.3, so the state is visible as well as
        // enforced.
        if (checkSendEnable) {
            getTitleDelegate().getRightTextView().setEnabled(true);
            getTitleDelegate().getRightTextView().setAlpha(1.0f);
        } else {
            getTitleDelegate().getRightTextView().setEnabled(false);
            getTitleDelegate().getRightTextView().setAlpha(0.3f);
        }
    }

    private void setWebViewLayoutParams() {
        // Anchors the web content above the bottom bar so the bar does not cover the page. The
        // cast assumes a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_airead_web_page_bottom_root);
        contentLayout.setLayoutParams(layoutParams);
    }

    private void pause() {
        if (mWebReaderPresenter != null) {
            pausePlayVoice();
        }
    }

    private void showSpeedPopWindow() {
        mChooseSpeedPopWindow = new SpeedPopWindow(getContext(), mVoiceConfig.getSpeedOption());
        mChooseSpeedPopWindow.setOnSpeedSelectListener(new SpeedPopWindow.SpeedSelectListener() {
            @Override
            public void onSpeedSelected(VoiceConfig.SpeedOption speedOption) {
                // A selection is applied only when checkNetWorkStatus passes. Otherwise the
                // config, the label and the stored setting stay unchanged.
                if (checkNetWorkStatus()) {
                    // Stores the option's raw value as the persisted speed, then reloads speech
                    // for the same URL with the new config.
                    AIReadSettings.getInstance().setSpeed(getCurrentValue(speedOption));
                    mVoiceConfig.setSpeedOption(speedOption);
                    mKGCommonButtonReadSpeed.setText(speedOption.getName());
                    setPlayCompletedStatus(false);
                    mWebReaderPresenter.loadWithConfig(mVoiceConfig, mUrl);
                }
            }
        });
        mChooseSpeedPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mKGCommonButtonReadSpeed.setAlpha(1.0f);
            }
        });
        mChooseSpeedPopWindow.show(mKGCommonButtonReadSpeed);
    }

    private int getCurrentValue(VoiceConfig.SpeedOption mCurrentSpeedOption) {
        // Returns the option's value field unchanged.
        return mCurrentSpeedOption.value;
    }

    private void showPersonPopWindow() {
        mChoosePersonPopWindow = new PersonPopWindow(getContext(), mVoiceConfig.getPersonOption());
        mChoosePersonPopWindow.setOnPersonSelectListener(new PersonPopWindow.PersonSelectListener() {
            @Override
            public void onPersonSelected(int position, VoiceConfig.PersonOption newOption) {
                if (checkNetWorkStatus()) {

                    // The voice is stored by its position in the popup list, while VoiceConfig
                    // keeps the option object itself.
                    AIReadSettings.getInstance().setPersonIndex(position);
                    mVoiceConfig.setPersonOption(newOption);
                    setPlayCompletedStatus(false);
                    mKGCommonButtonReadPerson.setText(newOption.getName());
                    mWebReaderPresenter.loadWithConfig(mVoiceConfig, mUrl);
                }
            }
        });
        mChoosePersonPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mKGCommonButtonReadPerson.setAlpha(1.0f);
            }
        });
        mChoosePersonPopWindow.show(mKGCommonButtonReadPerson);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dismissLoadingDialog();
        // Releases the presenter. This assumes setPresenter already ran in onViewCreated.
        mWebReaderPresenter.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancels both background jobs so their main-thread callbacks no longer reach the web view
        // or the presenter once the view is gone.
        com.zaltatro.common.useraccount.utils.RxUtils.unsubscribe(new Subscription[]{subscription});
        com.zaltatro.common.useraccount.utils.RxUtils.unsubscribe(new Subscription[]{mJsSubscription});
        setWebViewCallback(null);
    }

    private void setPlayCompletedStatus(boolean isPlayCompleted) {
        this.isPlayCompleted = isPlayCompleted;
    }

    private boolean getPlayCompleteStatus() {
        return isPlayCompleted;
    }

    /**
     * Player events may arrive off the main thread. The handlers that change state or the UI post
     * that work through ConnectionState.runOnUiThread, while onCompletion and onError act on the
     * caller's thread.
     */
    private PlayerListener playerListener = new PlayerListenerAdapter() {
        @Override
        public void onPrepared(TrackInfo trackInfo) {
            super.onPrepared(trackInfo);
            setPlayCompletedStatus(false);
        }

        @Override
        public void onCompletion(TrackInfo trackInfo) {
            super.onCompletion(trackInfo);
            // The flag is set before stopVoice. If a pause event follows, onPause sees true and
            // clears the flag instead of switching to PausedState.
            setPlayCompletedStatus(true);
            mWebReaderPresenter.stopVoice();
            if (LogUtils.DEBUG) {
                LogUtils.d(LOG, "===onCompletion====isPlayCompleted:::" + isPlayCompleted);
            }
        }

        @Override
        public void onPlay(TrackInfo trackInfo) {
            super.onPlay(trackInfo);
            setPlayCompletedStatus(false);
            if (LogUtils.DEBUG) {
                LogUtils.d(LOG, "===onPlay====");
            }
            ConnectionState.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    // Playback has really started, so the synthesis dialog is hidden and the UI
                    // switches to PlayingState.
                    setState(new PlayingState(AIWebReaderFragment.this));
                }
            });
        }

        @Override
        public void onPause(TrackInfo trackInfo) {
            super.onPause(trackInfo);
            ConnectionState.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LogUtils.DEBUG) {
                        LogUtils.d(LOG, "===onPause====isPlayCompleted:::" + isPlayCompleted);
                    }
                    // Example: onCompletion sets the flag to true, so the next onPause resets it
                    // to false and leaves the state alone. A pause the user asks for arrives with
                    // false and shows PausedState.
                    if (getPlayCompleteStatus()) {
                        setPlayCompletedStatus(false);
                    } else {
                        setState(new PausedState(AIWebReaderFragment.this));
                    }
                }
            });

        }

        @Override
        public void onError(TrackInfo trackInfo, int what, int extra) {
            super.onError(trackInfo, what, extra);
            setPlayCompletedStatus(false);
            if (LogUtils.DEBUG) {
                LogUtils.d(LOG, "===onError====");
            }
            // A player error makes the presenter start the voice again.
            mWebReaderPresenter.startVoice();

        }

        @Override
        public void onDataSourceChange(TrackInfo trackInfo, int what, int extra) {
            super.onDataSourceChange(trackInfo, what, extra);
            ConnectionState.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LogUtils.DEBUG) {
                        LogUtils.d(LOG, "===onDataSourceChange====");
                    }
                    setPlayCompletedStatus(false);
                }
            });

        }


    };

    @Override
    public String superCalled(int eventCode, String dataStr) {
        if (LogUtils.DEBUG) {
            LogUtils.d("TAG", "-----superCalled code::: \n" + eventCode);
        }
        // event code carrying the page's article content
        if (eventCode == 917) {
            getHtmlWebContent(dataStr);
        }
        // Every event, including the content event, is still passed on to the superclass.
        return super.superCalled(eventCode, dataStr);
    }

    /**
     * 异步获取webContent
     */
    private void getHtmlWebContent(final String json) {
        // Cancels any earlier parse so only the latest page content leads to a speech request.
        com.zaltatro.common.useraccount.utils.RxUtils.unsubscribe(new Subscription[]{subscription});
        subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // If the JSON is invalid or lacks "domStr", nothing is emitted and no speech
                    // request follows.
                    if (jsonObject.has("domStr")) {
                        htmlContent = jsonObject.getString("domStr");
                        if (LogUtils.DEBUG) {
                            LogUtils.logLong("TAG", "-----event-----htmlContent::: \n" + htmlContent);
                        }
                        subscriber.onNext(htmlContent);
                        subscriber.onCompleted();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String htmlContent) {
                        // Empty text is ignored, and so is a result that arrives after the
                        // fragment is no longer alive.
                        if (TextUtils.isEmpty(htmlContent)) {
                            return;
                        }
                        if (!isAlive()) {
                            return;
                        }

                        // Stops and resets anything from a previous page first. FailState is set
                        // before requestWebVoice, so the failure view shows until a presenter
                        // callback replaces the state.
                        mWebReaderPresenter.resetAll();
                        mWebReaderPresenter.togglePlayback(false);
                        setState(new FailState(AIWebReaderFragment.this));
                        requestWebVoice();
                    }
                });
    }

    private void initWebChromeClient() {
//        断开flexo的js注入
        WebViewCompat.removeJavascriptInterface(mWebView);
        // Replaces the flexo interface removed above with JavaWebExternal, exposed to the page
        // under the alias "external".
        mWebView.setWebChromeClient(new ExternalWebChromeClient("external", JavaWebExternal.class));
    }

    class ExternalWebChromeClient extends FlexoWebChromeClient {
        public ExternalWebChromeClient(String aliasName, Class clazz) {
            super(aliasName, clazz);
        }

        @Override
        public void onProgressChanged(WebView webView, int newState) {
            // Example: progress 10 clears the flag, progress 30 starts one download and sets the
            // flag, and progress 80 does nothing. A new load begins at low progress again and
            // re-arms the download.
            if (newState <= 25) {
                mIsInjectedJS = false;
            } else if (!mIsInjectedJS) {
                getJsContent();
                mIsInjectedJS = true;
            }

            super.onProgressChanged(webView, newState);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private void getJsContent() {
        // Cancels any download still running so at most one script result is evaluated.
        com.zaltatro.common.useraccount.utils.RxUtils.unsubscribe(new Subscription[]{mJsSubscription});
        mJsSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                try {
                    URL url = new URL(mJsUrl);
                    InputStream is = url.openStream();
                    int len = 0;
                    // Reads the whole script in 1 KB chunks. A read result of zero or less ends
                    // the loop, and the bytes are then decoded with the platform default charset.
                    byte[] bytes = new byte[1024];
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    while (true) {
                        try {
                            len = is.read(bytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                            subscriber.onNext("");
                            subscriber.onCompleted();
                            len = 0;
                        }
                        if (len <= 0) {
                            subscriber.onNext(bos.toString());
                            subscriber.onCompleted();
                            return;
                        }
                        bos.write(bytes, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures such as a bad URL or an error opening the stream emit an empty
                    // string, so nothing is run in the page.
                    subscriber.onNext("");
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String jsContent) {
                        if (LogUtils.DEBUG) {
                            LogUtils.d("TAG", "======jsContent====:::" + jsContent);
                        }
                        if (!TextUtils.isEmpty(jsContent)) {
                            // Runs the downloaded script text directly in the current page through
                            // a javascript: URL.
                            mWebView.loadUrl("javascript:" + jsContent);
                        }
                    }
                });
    }

    private void injectJs() {

        // Builds a script element whose src is mJsUrl and appends it to the page head, so the page
        // fetches the script itself.
        String script = "nscript.src= ' " + mJsUrl + " ';";

        String js =
                "(function(){var nscript = document.createElement('script');" +
                        script +
                        "document.getElementsByTagName('head')[0].appendChild(nscript);})();";
        mWebView.loadUrl("javascript:" + js);

        if (LogUtils.DEBUG) {
            LogUtils.d("TAG", "======injectJs=====url::: " + mJsUrl);
        }
    }

    @Override
    protected void onPageFinishWithError() {
        super.onPageFinishWithError();
        // An error page still enables the right-hand title text.
        setSendEnable(true);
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

    public void setPresenter(final WebReaderPresenter presenter) {
        this.mWebReaderPresenter = presenter;
        // The view is attached before the config is handed over, and the shared mVoiceConfig
        // instance is passed.
        mWebReaderPresenter.attachView(this);
        mWebReaderPresenter.setVoiceConfig(mVoiceConfig);
    }

    @Override
    public void showLoadingDialog() {
        // Non-cancelable progress dialog. It is dismissed when playback starts or when the
        // fragment detaches.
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

        // The presenter has begun fetching sentences, so the UI moves to RequestingState.
        setPlayCompletedStatus(false);
        setState(new RequestingState(this));
        if (LogUtils.DEBUG) {
            LogUtils.d("TAG", "======onWebPageStartGetSentence======");
        }
    }

    @Override
    public void onWebPageGetSentenceSuccess() {
        setPlayCompletedStatus(false);
        // Success saves or refreshes the read record, signals other lists to refresh, and enables
        // the right-hand text. The reading state is left unchanged here.
        insertDatabase();
        EventBus.getDefault().post(new MineListRefreshEvent(7));
        setSendEnable(true);
        if (LogUtils.DEBUG) {
            LogUtils.d("TAG", "====onWebPageGetSentenceSuccess======" + Thread.currentThread().getName());
        }
    }

    @Override
    public void onWebPageGetSentenceFail() {
        setPlayCompletedStatus(false);
        // A sentence failure shows FailState and still enables the right-hand text.
        setState(new FailState(AIWebReaderFragment.this));
        setSendEnable(true);
        if (LogUtils.DEBUG) {
            LogUtils.d("TAG", "====onWebPageGetSentenceFail=====");
        }
    }

    @Override
    public void onWebPageVoiceGetFail(String message) {
        if (LogUtils.DEBUG) {
            LogUtils.d("TAG", "====onWebPageVoiceGetFail=====");
        }
        setPlayCompletedStatus(false);
        // The presenter's message is passed on to VoiceFailState.
        setState(new VoiceFailState(this, message));
    }

    @Override
    public void onWebPageVoicePausePlay() {
        if (LogUtils.DEBUG) {
            LogUtils.d("TAG", "====onWebPageVoicePausePlay=====" + Thread.currentThread().getName());
        }
        setPlayCompletedStatus(false);
    }

    @Override
    public void onWebPageVoiceStartPlay() {
        if (LogUtils.DEBUG) {
            LogUtils.d("TAG", "====onWebPageVoiceStartPlay=====" + Thread.currentThread().getName());
        }
        setPlayCompletedStatus(false);
    }

    @Override
    public void onWebPagePlayAllEnd() {
        // Closes any open voice or speed popup before switching to PlayAllEndState.
        if (mChoosePersonPopWindow != null && mChoosePersonPopWindow.isShowing()) {
            mChoosePersonPopWindow.dismiss();
        }

        if (mChooseSpeedPopWindow != null && mChooseSpeedPopWindow.isShowing()) {
            mChooseSpeedPopWindow.dismiss();
        }
        setPlayCompletedStatus(false);
        setState(new PlayAllEndState(AIWebReaderFragment.this));
        if (LogUtils.DEBUG) {
            LogUtils.d("TAG", "======onWebPagePlayAllEnd========" + Thread.currentThread().getName());

        }
    }

    private void insertDatabase() {
        if (isUpdate()) {
            // An existing record only gets a new time, written on UiWorker with a refresh event of
            // type 5. A new record is inserted on the calling thread.
            UiWorker.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AIReadRecordDao.updateTime(aiReadRecordBean.getId(), System.currentTimeMillis());
                    EventBus.getDefault().post(new MineListRefreshEvent(5));
                }
            });
        } else {
            // This local variable shadows the field, so the field stays null and each successful
            // read of a new page adds another row.
            AIReadRecordBean aiReadRecordBean = new AIReadRecordBean();
            aiReadRecordBean.setUrl(mUrl);
            // Falls back to the URL when the page title is empty.
            aiReadRecordBean.setTitle(!TextUtils.isEmpty(mTitle) ? mTitle : mUrl);
            aiReadRecordBean.setTime(System.currentTimeMillis());
            aiReadRecordBean.setType(1);
            AIReadRecordDao.insert(aiReadRecordBean);
        }
    }

    private boolean isUpdate() {
        return aiReadRecordBean != null;
    }

    @Override
    public String getHtmlContent() {
        return htmlContent;
    }

    @Override
    public boolean checkNetWorkStatus() {
        // Checks the device network first, then the app's online mode. Each failure shows its own
        // tip, and the method returns false.
        boolean hasNetWork = true;
        if (!DeviceUtils.isNetworkAvailable(getContext())) {
            showToast(R.string.no_network);
            hasNetWork = false;
        } else if (!EnvManager.isOnline()) {
            DeviceUtils.showOfflineModeTip(getContext());
            hasNetWork = false;
        }
        return hasNetWork;
    }

    @Override
    public void loadUrl(String url) {
        // Loads the URL through execLoadUrl with its flag set to false.
        execLoadUrl(url, false);
    }

    public void requestWebVoice() {
        // Sends the last extracted page text and the current URL to the presenter.
        mWebReaderPresenter.loadArticle(htmlContent, mUrl);
    }

    public void pausePlayVoice() {
        mWebReaderPresenter.togglePlayback(false);
    }

    public void resumePlayVoice() {
        mWebReaderPresenter.togglePlayback(true);
    }

    public void resumeGetVoice() {
        boolean hasNetWork = checkNetWorkStatus();
        // Stops without asking for speech when the network check fails, and the check has already
        // shown a tip.
        if (!hasNetWork) {
            return;
        }
        mWebReaderPresenter.startVoiceGeneration();
    }

    public void setState(ReaderState readerState) {
        mCurrentState = readerState;
    }

    public void replayAll() {
        // Replays from the start through the presenter's resetVoice.
        mWebReaderPresenter.resetVoice();
    }

    @Override
    public void onNewBundle(Bundle args) {
        // The fragment is reused with new arguments. If args is null, the previous record and
        // container id are kept.
        super.onNewBundle(args);
        if (args != null) {
            aiReadRecordBean = args.getParcelable("key.radio.record_title_data");
            mPreContainerId = args.getInt("key.from.container", 0);
        }
        // Resets the presenter and runs the setup steps again. setOnClickListener replaces the
        // earlier listeners, so they are not added twice.
        mWebReaderPresenter.resetAll();
        initEventListener();
        initParams();
        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomMask.setVisibility(View.VISIBLE);
        mCurrentState = new IdleState(this);
    }

    public void onEventMainThread(AIReadEvent event) {
        // Closes only when the event names the container this fragment was opened from.
        if (mPreContainerId == event.containerId) {
            finish();
        }
    }

    public void onEventMainThread(MineListRefreshEvent event) {
        if (event == null) {
            return;
        }
        // Only type 8 is handled; it enables the right-hand text. Other types are ignored.
        switch (event.getType()) {
            case 8:
                setSendEnable(true);
                break;
        }
    }

    /**
     * Outline style for the voice and speed buttons: a transparent fill, a half-dp stroke and
     * rounded corners from the common radius dimension, with a fixed text colour.
     */
    private class OutlineButtonState extends AbsButtonState {
        @Override
        public Drawable getNormalDrawable() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(DeviceUtils.dip2px(AIWebReaderFragment.this.getContext(), 0.5f), Color.parseColor("#4B666666"));
            drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
            drawable.setColor(Color.TRANSPARENT);
            return drawable;
        }

        @Override
        public int getNormalTextColor() {
            return Color.parseColor("#FF666666");
        }
    }
}
