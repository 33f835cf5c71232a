/*
 * Hosts H5 pages in a web view and joins them to the app's title bar, playing bar, status bar,
 * login and messaging. Arguments are read in onAttach and again in onViewCreated and onNewBundle,
 * and the page-logic proxy is created in onAttach, which runs before onCreate needs it. The first
 * load runs on a worker thread and then on the UI thread, choosing between a no-network refresh
 * bar, an offline-mode dialog and the real load. Page script calls reach superCalled and the
 * FlexoWebCallback methods, and EventBus events push results back as javascript: URLs. Shared
 * preference keys for the title menu are read when the menu is built and reset to defaults when
 * the view or fragment is destroyed.
 */
package com.zaltatro.android.app.flexowebview;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.ads.adstat.bi.AdStayEntity;
import com.zaltatro.android.ads.adstat.bi.AdStayTracker;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.android.app.boot.stat.SplashClickStat;
import com.zaltatro.android.app.child.ChildModeUtil;
import com.zaltatro.android.app.setting.YouthModeChangedEvent;
import com.zaltatro.android.app.event.TitleBarVisibilityEvent;
import com.zaltatro.android.app.minelist.MineListRefreshEvent;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.minigame.bridge.MiniGameWebBridge;
import com.zaltatro.android.app.minigame.post.event.MiniGamePostEvent;
import com.zaltatro.android.app.player.helper.PlayerStatusBar;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.app.pw.PWChatHelper;
import com.zaltatro.android.app.flexowebview.event.JsCallbackEvent;
import com.zaltatro.android.app.flexowebview.event.WebRefreshEvent;
import com.zaltatro.android.app.flexowebview.util.WebUrlChecker;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.TitleBarStyleHelper;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.kuqun.KuqunEvent;
import com.zaltatro.android.kuqun.KuqunManager;
import com.zaltatro.android.launcher.LauncherConfig;
import com.zaltatro.android.launcher.LauncherItem;
import com.zaltatro.android.netmusic.album.hbshare.HbShareHelper;
import com.zaltatro.android.netmusic.discovery.flow.ui.subview.CommentSubView;
import com.zaltatro.android.splash.commission.event.CommissionEvent;
import com.zaltatro.android.useraccount.event.AccountChangeEvent;
import com.zaltatro.android.useraccount.event.AccountUpdateEvent;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmTracker;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.base.maincontainer.MainContainerEvent;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.popdialogs.PopDialog;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.api.GameCard;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendApi;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDao;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.pworder.data.GameCardEntry;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.skinpro.util.SkinUtil;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.android.app.swipeback.SwipeBackLayout;
import com.zaltatro.common.userCenter.LoginStateEvent;
import com.zaltatro.common.useraccount.AccountHelper;
import com.zaltatro.common.useraccount.app.CloudLoginFragment;
import com.zaltatro.common.useraccount.entity.AccountEntity;
import com.zaltatro.common.useraccount.event.AccountEvent;
import com.zaltatro.common.userinfo.UserInfoChangedEvent;
import com.zaltatro.common.userinfo.UserInfoEvent;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.common.utils.SignatureUtils;
import com.zaltatro.common.utils.PreferenceUtil;
import com.zaltatro.common.utils.StringUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.utils.statusbar.StatusBarStyleUtil;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;
import com.zaltatro.fanxing.allinone.utils.JsonUtil;
import com.zaltatro.framework.common.utils.CollectionUtils;
import com.zaltatro.framework.module.registry.ModuleRegistry;
import com.zaltatro.framework.musicfees.ui.feeintercept.FeeInterceptWebFragment;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;
import com.zaltatro.framework.tasksys.RecordChangeEvent;
import com.zaltatro.ktv.event.KtvEvent;
import com.zaltatro.ktv.framework.common.utils.ArrayUtils;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * App 模块提供的通用 webview 功能 fragment 。
 * 
 */
@FragmentAnnotation(id = 939954335)
public class KGFelxoWebFragment extends AbsFlexoLogicFragment implements FlexoWebCallback, NoProguard {

    /**
     * Keys and values of the JSON that pages send to superCalled. The "handle" value picks the
     * action and "params" carries its payload.
     */
    public static final String KEY_HANDLE = "handle";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_POST = "post";
    public static final String KEY_REMOVE = "remove";
    public static final String KEY_POST_START = "postStart";
    public static final String KEY_UPDATE = "update";
    public static final String KEY_STATUS = "status";
    public static final String KEY_TITLE = "title";

    /**
     * Script template filled by postGCSMessage. The %s slot receives a JSON array of chat messages
     * built by PWChatHelper.
     */
    public static final String JAVASCRIPT_POSTGCS_CHAT = "javascript: KgWebMobileCall.postGCSChat(%s)";

    /**
     * PWOrder 相关游戏名片JavascriptInterface回调（下行）
     */
    public static final int WEB_CODE_GAME_CARD_HANDLE = 919;

    /**
     * PWOrder 相关消息JavascriptInterface回调（下行）
     */
    public static final int WEB_CODE_MSG_HANDLE = 913;

    private static final int TIME_TO_DEBUG = 10000;

    /**
     * Identity hash of the most recently resumed instance, written in onResume. Because it is
     * static, every instance overwrites it, so it names only the latest resumed page.
     */
    public static int resumedFragmentId = 0;

    public static String EXTRA_USER_ID = "user_id";
    public static String EXTRA_USER_NAME = "user_name";

    /**
     * Both user fields are read in onCreateView. userId is the target user when a game card is
     * shared from the 919 bridge call.
     */
    private long userId;
    private String userName;
    private int mSplashStep;
    /**
     * Set from "is_hard_ware". When true, the APM store-entry trace is started, resumed, ended and
     * sent around the page load.
     */
    private boolean mIsFromHardwareEntrance;
    /**
     * Boxed value read from "web_activity" in dealIntent. It decides whether closing finishes the
     * fragment or the whole activity.
     */
    protected Boolean mIsInActvity;
    private String fromType;
    private boolean deleteBackEnabled;
    protected View contentLayout;
    /**
     * Copy of hashCode() taken in onCreate, so onResume can publish it into resumedFragmentId.
     */
    private int instanceHash;

    protected LinearLayout mLoadingView;

    /**
     * When true, onViewCreated registers the web view as an ignored view, presumably so horizontal
     * swipes inside the page are not treated as swipe-back gestures.
     */
    protected boolean canIgnoreWebView = true;

    private boolean hasMenu = true;

    private boolean hasTitleMenuButton = true;

    /**
     * 当前页面播放条显示状态
     */
    private boolean mIsShowPlayerBar = true;

    /**
     * 页面参数中定义的是否需要显示播放条
     */

    private boolean isShowPlayingBar = true;

    /**
     * 上一个页面是否显示播放条 退出记录上一个页面播放条状态，恢复到上层页面之前的状态
     */
    private boolean isLastPageShowPlayingBar = true;

    private boolean mCanSwipe = true;

    /**
     * When true and EnvManager reports offline, the first load and the refresh button show the
     * offline-mode UI instead of loading.
     */
    private boolean offLineMode = true;

    private boolean stopPlayOnExit = false;

    private boolean fromColleagueIdentify = false;

    /**
     * With no network, the first load is aborted with a toast and the refresh bar only while this
     * flag is true.
     */
    private boolean hasNoCache = true;

    /**
     * When true, releaseWebView clears the web cache and setCacheStrategy leaves the cache mode
     * untouched.
     */
    protected boolean isDestroyClearCache = false;

    /**
     * When true, the first load blocks its worker thread in waitForFragmentFirstStart before
     * loading the URL.
     */
    private boolean isWaitForFragmentFirstStart = true;

    /** 标题栏模式：0 正常，1 透明，2 充满 */
    private int headerMode = 0;

    protected LinearLayout mRefreshView;

    /**
     * -1 means no page-supplied colour. In that case applyTitleStyle falls back to the common
     * title colour, or to the skin TITLE colour in mode 0.
     */
    protected int customTitleColor = -1;

    protected boolean changeStatusBar = true;

    protected int currentBusiness = 1;

    protected boolean isAutoWebView = false;

    /**
     * Title bar state that setTitleBarMode keeps in sync with TitleBarStyleHelper. readArguments
     * forces it to true for full-page URLs.
     */
    protected boolean isTitleBarHidden = true;
    protected boolean showTitleBackArrow = false;
    private boolean fromSearchBanner = false;
    private boolean isSkinChange = true;
    private ImageView closeButton;
    protected AbsFrameworkActivity frameworkActivity;
    private boolean isProxy;
    private boolean hasProxyFlag;
    /**
     * Guards the one-time read of "is_proxy" in shouldUseProxy. hasProxyFlag records whether the
     * key existed at all.
     */
    private boolean proxyChecked;
    public boolean fromUserCenterAbility = false;
    private TitleBarStyleHelper titleBarStyleHelper;
    private boolean canJumpH5AfterLogin;
    /**
     * Scroll threshold in pixels, the title bar height plus the status bar height, computed in
     * setFullScreenMode. Scrolling past it switches the header from transparent to filled.
     */
    private int titleBarScrollHeight;
    private String accountKey;
    /**
     * Ensures ensureCustomSkinMode switches the title delegate out of skin styling only once.
     */
    private boolean hasSetCustomSkinMode;
    private String ssaDelegateName;
    private String accountToken;
    private boolean showBanner = false;
    protected boolean delegateDisabled = false;
    /**
     * Set by a KtvEvent. onDestroyView then restores the activity's screen mode and clears the
     * flag.
     */
    private boolean needsFullscreenRestore = false;
    private boolean hideStatusBar = false;
    private boolean changeFullscreenTitleColor = false;
    private boolean forceRealNameVerify = false;

    /** 回调事件 */
    private String jsCallbackName;
    /** 消息 */
    private MsgPusher msgPusher;


    private VisibilityHelper visibilityHelper;

    public static final String KG_FELXO_WEB_SHOW_ALBUM_CONCERT_TITLE = "kg_felxo_web_show_album_concert_title";
    private boolean showAlbumConcertTitle = false;

    public static final String KG_FELXO_WEB_SHOW_ALBUM_CONCERT_TAB_KEY = "kg_felxo_web_show_album_concert_tab_key";
    private int albumConcertTabKey = 0;
    private int backgroundResId;

    protected String from;

    private int titleColor;
    /**
     * Back handling in priority order: the subclass hook, then web history when mCanBackWeb is
     * set, then a confirm dialog while real-name verification is forced, then closing. Each step
     * that consumes the click returns early.
     */
    private TitleDelegate.OnBackClickListener backClickListener = new TitleDelegate.OnBackClickListener() {
        @Override
        public void onBackClick(View view) {
            if (handleBackClick(view)) {
                return;
            }
            if (mCanBackWeb && goBackInWebView()) {
                return;
            }

            // Only a logged-out user with forced verification sees the dialog. The positive button
            // keeps the page open, and the negative one cancels verification and closes.
            if (forceRealNameVerify && !isLoggedIn()) {
                new PopDialog.PopDialogBuilder(getContext()).setTitleVisible(false)
                .setMessage("未完成实名认证，确定要取消认证？").setNegativeText("暂不认证")
                .setPositiveText("继续认证").setButtonMode(2)
                .setButtonListener(new DialogButtonListener(){
                    @Override
                    public void onPositiveClick() {
                        //do nothing
                    }

                    @Override
                    public void onOptionClick(DialogOption option) {

                    }

                    @Override
                    public void onNegativeClick() {
                        // The flag is cleared before closing, so a second back press does not
                        // raise the dialog again. The broadcast tells other parts of the app that
                        // verification was cancelled.
                        forceRealNameVerify = false;
                        BroadcastHelper.sendBroadcast(new Intent("real_name_verify_cancel"));
                        if (!mIsInActvity) {
                            finish();
                        } else {
                            // 退出前清空页面内容
                            if (fromColleagueIdentify){
                                // Loading about:blank first stops the page's content before the
                                // activity goes away.
                                KGFelxoWebFragment.this.loadUrl("about:blank");
                            }
                            getActivity().finish();
                        }
                    }
                }).build().show();
                return;
            }

            if (!mIsInActvity) {
                finish();
            } else {
                // 退出前清空页面内容
                if (fromColleagueIdentify){
                    KGFelxoWebFragment.this.loadUrl("about:blank");
                }
                getActivity().finish();
            }
        }
    };


    /**
     * 开屏统计对象
     */
    private SplashClickStat splashClickStayBier = null;

    /**
     * 广告停留统计对象
     */
    private AdStayTracker commonAdClickStayBier = null;
    HbShareHelper hbShareHelper;
    protected boolean isResumed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here, because every entry point supplies a bundle, as
        // startWebFragment does.
        userId = getArguments().getLong(EXTRA_USER_ID, 0);
        userName = getArguments().getString(EXTRA_USER_NAME);
        return inflater.inflate(R.layout.felxo_web_fragment, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mUrl and the arguments must be read before initWebProxy, because the proxy is built with
        // the URL and the canJumpH5AfterLogin flag.
        mUrl = getArguments().getString("web_url");
        readArguments();
        if (getActivity() instanceof AbsFrameworkActivity) {
            frameworkActivity = (AbsFrameworkActivity) getActivity();
        }
        // frameworkActivity stays null when the host is not an AbsFrameworkActivity. The proxy and
        // VisibilityHelper are then built with null.
        initWebProxy(frameworkActivity);
    }

    /**
     * 初始化脚本逻辑通用代理 子类可重写 改变脚本逻辑
     */
    protected void initWebProxy(AbsFrameworkActivity activity) {
        // The proxy gets this fragment twice, as the owning fragment and as the FlexoWebCallback
        // the page logic calls back into. The VisibilityHelper is shared with the logic so
        // setUserVisibleHint can forward visibility changes to it.
        mProxy = new KugouLogicWebLogicProxy(mUrl, activity, this, this);
        mProxy.getLogic().setCanJumpH5AfterLogin(canJumpH5AfterLogin);
        visibilityHelper = new VisibilityHelper(activity);
        mProxy.getLogic().setVisibilityHelper(visibilityHelper);
        mIsSuningPage = !TextUtils.isEmpty(mUrl) && (mUrl.startsWith("https://m.suning.com"));
    }

    @Override
    protected boolean shouldUseProxy() {
        // Reads "is_proxy" only on the first call. If the key is absent, the decision is left to
        // the superclass; if present, its value wins, with true as the default.
        if (!proxyChecked) {
            proxyChecked = true;
            hasProxyFlag = getArguments().containsKey("is_proxy");
            isProxy = getArguments().getBoolean("is_proxy", true);
        }
        return hasProxyFlag ? isProxy : super.shouldUseProxy();
    }

    @Override
    protected void bindTitleBackListener() {
        // Moves the back listener from the page logic onto the title delegate and clears it in the
        // logic, so only the title bar holds it.
        if (mProxy != null && mProxy.getLogic() != null) {
            KugouTingWebLogic logic = mProxy.getLogic();
            if (logic.getOnBackClickListener() != null) {
                getTitleDelegate().setOnBackClickListener(logic.getOnBackClickListener());
                logic.setOnBackClickListener((TitleDelegate.OnBackClickListener) null);
            }
        }
    }

    @Override
    public boolean handleBackPress() {
        // When the page logic has its own back listener, the back press goes to the title
        // delegate's listener and false is returned. Otherwise the superclass decides.
        if (mProxy != null && mProxy.getLogic() != null && mProxy.getLogic().getOnBackClickListener() != null) {
            if (getTitleDelegate() != null && getTitleDelegate().getOnBackClickListener() != null) {
                getTitleDelegate().getOnBackClickListener().onBackClick(getView());
            }
        } else {
            return super.handleBackPress();
        }

        return false;
    }

    public LinearLayout getLoadingView() {
        return mLoadingView;
    }

    public LinearLayout getRefreshView() {
        return mRefreshView;
    }

    private void readArguments() {
        // The current field value is the fallback, so a subclass can change the default before
        // onAttach runs.
        canIgnoreWebView = getArguments().getBoolean("ignore_webview", canIgnoreWebView);
        hasMenu = getArguments().getBoolean("felxo_fragment_has_menu", true);
        hasTitleMenuButton = getArguments().getBoolean("felxo_fragment_has_title_menu", true);
        isShowPlayingBar = getArguments().getBoolean("felxo_fragment_has_playing_bar", true);

        offLineMode = getArguments().getBoolean("kg_felxo_web_fragment_off_line_mode", true);
        hasNoCache = getArguments().getBoolean("kg_felxo_web_fragment_no_cache_mode", true);
        ssaDelegateName = getArguments().getString("extra_key_page_from", "");
        canJumpH5AfterLogin = getArguments().getBoolean("extra_login_suc_can_jump_h5", false);
        showTitleBackArrow = getArguments().getBoolean("is_show_title_back_arrow", false);
        boolean hideProgress;
        Parcelable appRouteEntity = getAppEntity();
        if (appRouteEntity instanceof AppRouteEntity) {
            // Routed mini-app pages with pid "130" hide the progress bar by default. An explicit
            // "felxo_webview_hide_progress_bar" argument still overrides this.
            hideProgress = ((AppRouteEntity) appRouteEntity).getPid().equals("130");
        } else {
            hideProgress = false;
        }
        boolean hidePb = getArguments().getBoolean("felxo_webview_hide_progress_bar", hideProgress);
        setProgressBarHidden(hidePb);
        boolean isFullScreen = WebUrlChecker.isFullPageUrl(mUrl);
        // Full-page URLs always hide the title bar. readArguments also writes "extra_full_page"
        // into the arguments so that onViewCreated applies the full-screen layout.
        isTitleBarHidden = getArguments().getBoolean("is_hide_titlebar", true) ||
                isFullScreen;
        if (isFullScreen) {
            showTitleBackArrow = false;
            getArguments().putBoolean("extra_full_page", true);
        }

        deleteBackEnabled = getArguments().getBoolean("web_is_delete_back", false);
        changeFullscreenTitleColor = getArguments().getBoolean("extra_change_fullscreen_title_color", false);
        from = getArguments().getString("from", "");
        backgroundResId = getArguments().getInt("kg_felxo_web_fragment_bg", 0);
        titleColor = getArguments().getInt("kg_felxo_web_fragment_title_color");
        mHideProgressBar = getArguments().getBoolean("kg_felxo_web_fragment_hide_progressbar", false);
        isDestroyClearCache = getArguments().getBoolean("kg_felxo_web_fragment_destroy_clear_cache", false);
        isWaitForFragmentFirstStart = getArguments().getBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", true);

        // The argument only turns the bar off. Passing true cannot force it on, because
        // mIsShowPlayerBar starts as true.
        if (!isShowPlayingBar) {
            mIsShowPlayerBar = false;
        }

        // 延时隐藏播放条
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms after attach. It hides the playing bar whatever the arguments say;
                // pages can show it again through isShowPlayerBar.
                setPlayingbarVisibility(false);
                mIsShowPlayerBar = false;
            }
        }, 50);

        if (getDelegate() != null) {
            // Records whether the previous page showed the playing bar, so that onDestroy can
            // restore it.
            isLastPageShowPlayingBar = getDelegate().isPlayingBarVisible();
        }

        int funnelSourceId = getArguments().getInt("funnel_source_id", -1);
        // Only positive ids replace the global funnel source. The default -1 leaves it unchanged.
        if (funnelSourceId > 0) {
            EnvironmentUtils.setFunnelSourceId(funnelSourceId);
        }

        showAlbumConcertTitle = getArguments().getBoolean(KG_FELXO_WEB_SHOW_ALBUM_CONCERT_TITLE, false);
        albumConcertTabKey = getArguments().getInt(KG_FELXO_WEB_SHOW_ALBUM_CONCERT_TAB_KEY, 0);
        stopPlayOnExit = getArguments().getBoolean("felxo_fragment_exit_stop_play", false);
        isAutoWebView = getArguments().getBoolean("KG_FELXO_WEB_IS_AUTO_WEB_VIEW", false);
        hideStatusBar = getArguments().getBoolean("extra_is_hide_status_bar", false);
        forceRealNameVerify = getArguments().getBoolean("extra_force_verity_realname", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (LogUtils.isDebug) {
            LogUtils.log("exit-splash", "web view onViewCreated");
        }
        // dealIntent enables the delegates and fills the title, and initViews resolves the web
        // view. Both must run before super.onViewCreated and before any title delegate or mWebView
        // access below.
        dealIntent();
        initViews();
        if (canIgnoreWebView) {
            addIgnoredView(mWebView);
        }

        // The page resizes when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setupTitleMenu();

        // The title menu flags and the back listener are set after super.onViewCreated. The next
        // call, dealFromAppealAccount, may then replace the back listener with one that only
        // finishes the activity.
        super.onViewCreated(view, savedInstanceState);
        getTitleDelegate().setMenuVisible(hasTitleMenuButton);
        getTitleDelegate().setMenuEnabled(hasMenu);
        getTitleDelegate().setOnBackClickListener(backClickListener);

        // 从账号申诉进入时，返回按钮改为关闭按钮
        dealFromAppealAccount();

        // 首次加载页面
        onFirstLoadWebView();

        // Clearing the BELOW rule (anchor 0) lets the content start at the top of the layout under
        // the hidden title bar, and the transparent background shows what lies behind it.
        if (getArguments().getBoolean("extra_full_page_transparent", false)) {
            mWebViewLayout.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, 0);
            contentLayout.setLayoutParams(params);
            getTitleDelegate().getTitleBar().setVisibility(View.GONE);
            isTitleBarHidden = true;
            showTitleBackArrow = false;
        }

        setPlayingbarVisibility(false);
        // The "extra_full_page" flag can come from the caller or from readArguments for full-page
        // URLs. It lays the content under the title bar and enables the scroll-driven header
        // modes.
        if (getArguments().getBoolean("extra_full_page", false)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, 0);
            contentLayout.setLayoutParams(params);
            setFullScreenMode(true);
        }

        titleBarStyleHelper = new TitleBarStyleHelper(this);
        titleBarStyleHelper.init();
        // Mirrors readArguments: pid "130" pages hide the header by default, and an explicit
        // "extra_hashead" argument wins.
        Parcelable appRouteEntity = getAppEntity();
        boolean showHeadByDefault = true;
        if (appRouteEntity instanceof AppRouteEntity) {
            showHeadByDefault = !((AppRouteEntity) appRouteEntity).getPid().equals("130");
        }

        boolean showHead = getArguments().getBoolean("extra_hashead", showHeadByDefault);
        boolean needchangeSkin = getArguments().getBoolean("skin_change", true);
        if (!showHead) {
            getTitleDelegate().getTitleBar().setVisibility(View.GONE);
            setTitleBarMode(true, false);
        }

        // With skin changes disabled, a fixed light theme is applied: white background,
        // transparent title bar, black back arrow and title, centred title with 30 dp side
        // margins. ignoreReceiveTitle keeps page titles from replacing it.
        if (!needchangeSkin) {
            isSkinChange = false;
            mWebViewLayout.setBackgroundColor(Color.WHITE);
            getTitleDelegate().setTitleBarColor(0);

            ImageView arrow = getTitleDelegate().getBackImageView();
            updateSystemStatusBar();
            if (arrow != null) {
                arrow.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.svg_kg_common_ic_title_bar_back));
                arrow.getDrawable().setColorFilter(SkinColorUtil.getColorFilter(getResources().getColor(R.color.black)));
            }

            getTitleDelegate().setTitleColor(Color.BLACK);
            getTitleDelegate().setTitleCenter();
            TextView textView = getTitleDelegate().getTitleTextView();
            if (textView != null) {
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                if (params instanceof FrameLayout.LayoutParams) {
                    int margin = DeviceUtils.dip2px(30.0f);
                    ((FrameLayout.LayoutParams) params).leftMargin = margin;
                    ((FrameLayout.LayoutParams) params).rightMargin = margin;
                }
            }

            updateSystemStatusBar();

            ignoreReceiveTitle = true;
        }

        // A title passed in the arguments also wins over the document title the page reports.
        if (!TextUtils.isEmpty(mTitle)) {
            ignoreReceiveTitle = true;
        }

        // Status bar text colour follows the skin only when skin changes are allowed. Otherwise
        // the light theme set above keeps its own status bar style.
        if (changeStatusBar && needchangeSkin) {
            StatusBarStyleUtil.setDarkStatusBar(this.getActivity().getWindow(), SkinUtil.needDarkStatusBar());
        }

        if (fromUserCenterAbility) {
            getTitleDelegate().getTitleBar().setVisibility(View.GONE);
        }

        // The doubt menu opens a fixed examine page in a new instance, with no title menu and no
        // playing bar. A missing network only shows a toast.
        if (getArguments().getBoolean("extra_show_doubt_menu", false)) {
            getTitleDelegate().setDoubtMenuVisible(true);
            getTitleDelegate().setOnDoubtClickListener(new TitleDelegate.OnDoubtClickListener() {
                @Override
                public void onDoubtClick(View view) {
                    if (!DeviceUtils.isNetworkAvailable(getContext())) {
                        showToast(R.string.no_network);
                        return;
                    }
                    Bundle args = new Bundle();
                    args.putString("web_url", "http://www2.example/apps/examine/index.html");
                    args.putBoolean("felxo_fragment_has_title_menu", false);
                    args.putBoolean("felxo_fragment_has_playing_bar", false);
                    args.putBoolean("flag_new_instance", true);
                    startFragment(KGFelxoWebFragment.class, args);
                }
            });
        }

        // The album-concert title and the chosen tab are pushed into the page logic after the
        // views exist.
        if (mProxy != null && mProxy.getLogic() != null) {
            mProxy.getLogic().setShowAlbumConcertTitle(showAlbumConcertTitle);
            if (showAlbumConcertTitle) {
                mProxy.getLogic().selectAlbumConcertTab(albumConcertTabKey, true);
            }
        }

        if (deleteBackEnabled) {
            getTitleDelegate().setBackIcon(R.drawable.comm_titlebar_close_selector);
        }

        if (getArguments().getBoolean("extra_title_center",
                false)) {
            getTitleDelegate().setTitleCenter();
        }
        // Returning true consumes the long press, so the web view's default long-press handling
        // does not run. Tracking errors are swallowed so they cannot stop this.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    DataCollector.getInstance().trackLongClick(v);
                } catch (Throwable throwable) {
                }
                return handleLongClick(v);
            }

            public boolean handleLongClick(View v) {
                return true;
            }
        });
    }

    private Parcelable getAppEntity() {
        return getArguments().getParcelable("app_route_entity");
    }

    @Override
    public void finish() {
        super.finish();
        notifyProxyFinish();

    }

    protected void notifyProxyFinish() {
        if (mProxy != null) {
            mProxy.onFinish();
        }
    }



    public View getContentLayout() {
        return contentLayout;
    }

    @Override
    public boolean onLayerChange() {
        return false;
    }

    /**
     * 第一次加载Web页面。
     * </p>
     * 在加载之前，便于重写加載URL操作。指需要对H5页面加载URL进行操作，可重写此方法。
     */
    protected void onFirstLoadWebView() {
        // Runs off the UI thread because waitForFragmentFirstStart may block. The load itself is
        // posted back to the UI thread.
        UiWorker.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (isWaitForFragmentFirstStart) {
                    waitForFragmentFirstStart();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the worker was waiting. In
                        // that case nothing is shown or loaded.
                        if (getContext() == null) {
                            return;
                        }
                        // Branch order matters: a missing network with no-cache mode wins over
                        // offline mode. Both failure branches show the refresh bar and post
                        // MineListRefreshEvent(8).
                        if (!DeviceUtils.isNetworkAvailable(getContext()) && hasNoCache) {
                            ToastUtil.show(getContext(), getResources().getString(R.string.no_network));
                            showRefreshBar();
                            EventBus.getDefault().post(new MineListRefreshEvent(8));
                        } else if (!EnvManager.isOnline() && offLineMode) {
                            DeviceUtils.showOfflineModeDialog(getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The offline dialog can change the status bar, so its
                                    // visibility is reapplied when the dialog closes.
                                    updateStatusBarStyle();
                                }
                            });
                            showRefreshBar();
                            EventBus.getDefault().post(new MineListRefreshEvent(8));
                        } else {
                            // The APM store-entry trace starts just before the load.
                            // onPageFinishedSendApm or onReceivedErrorSendApm ends it.
                            if (mIsFromHardwareEntrance) {
                                ApmTracker.getInstance().start(ApmDataEnum.APM_ENTER_STORE, -2L);
                            }
                            setProgress(0);
                            setCacheStrategy();
                            loadUrl(mUrl);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置WebView缓存策略
     */
    protected void setCacheStrategy() {
        // Cache mode values follow the WebSettings constants. With a network, 2 bypasses the
        // cache; without one, 1 prefers cached content. Nothing is set when the cache is cleared
        // on destroy.
        if (!isDestroyClearCache) {
            boolean isNetworkOn = DeviceUtils.isNetworkAvailable(KGCommonApplication.getContext());
            if (mWebView != null) {
                if (isNetworkOn) {
                    mWebView.getSettings().setCacheMode(2);
                } else {
                    mWebView.getSettings().setCacheMode(1);
                }
            }
        }
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    private void dealFromAppealAccount() {
        // For account appeal the back icon becomes a close icon, and the listener finishes the
        // activity directly, skipping web history and the other steps of backClickListener.
        if (getArguments().getBoolean("extra_from_account_appeal")) {
            getTitleDelegate().setBackIcon(R.drawable.comm_titlebar_close_selector);
            getTitleDelegate().setOnBackClickListener(new TitleDelegate.OnBackClickListener() {
                @Override
                public void onBackClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * 处理返回点击。若是处理了返回点击事件，则返回true
     */
    protected boolean handleBackClick(View view) {
        return false;
    }

    private void dealIntent() {
        // Delegates must be initialised before any getTitleDelegate() call in this method. A
        // subclass that sets delegateDisabled skips this.
        if (!delegateDisabled) {
            enableDelegate();
        }

        // dealIntent also runs from onNewBundle, so every field below is re-read from the latest
        // arguments, and the URL again gets its anti-brush query.
        mUrl = getArguments().getString("web_url");
        mIsFromHardwareEntrance = getArguments().getBoolean("is_hard_ware", false);
        mUrl = appendAntiBrush(mUrl);
        if (LogUtils.isDebug)
            LogUtils.log("BLUE FelxoWeb", "mUrl is " + mUrl);
        // getBoolean returns false when the key is missing, so fragment mode is the default.
        mIsInActvity = getArguments().getBoolean("web_activity");
        mTitle = getArguments().getString("web_title");
        mSourcePath = getArguments().getString("source_path", "");
        mCanBackWeb = getArguments().getBoolean("can_back_web", false);
        canGoBack = getArguments().getBoolean("can_go_back", true);
        fromColleagueIdentify = getArguments().getBoolean("from_colleager_indentify", false);
        mCanSwipe = getArguments().getBoolean("canSwipe", true);
        fromType = getArguments().getString("from_type", "");
        fromSearchBanner = getArguments().getBoolean("extra_from_search_banner");
        fromUserCenterAbility = getArguments().getBoolean("extra_from_usercenter_ability");

        // In an activity the menu is disabled and the back listener is set early. onViewCreated
        // sets it again later.
        if (mIsInActvity) {
            getTitleDelegate().setMenuEnabled(false);
            getTitleDelegate().setOnBackClickListener(backClickListener);
        }

        // Full-page URLs hide the title bar, so the argument title is applied only to normal
        // pages.
        if (!WebUrlChecker.isFullPageUrl(mUrl) && !TextUtils.isEmpty(mTitle)) {
            getTitleDelegate().setTitle(mTitle);
        }

        //标题单行显示
        getTitleDelegate().setTitleEllipsize(true);
        TextView textView = getTitleDelegate().getTitleTextView();
        if (textView  != null) {
            textView.setSingleLine();
        }

        // titleColor is a colour resource id, with 0 meaning none, and is resolved through
        // getResources().
        if (titleColor != 0 && !delegateDisabled) {
            getTitleDelegate().setTitleBarColor(getResources().getColor(titleColor));
        }

        // A close icon replaces the back arrow for non-swipeable pages opened from H5, or whenever
        // "extra_show_close" is set.
        if ((!mCanSwipe && "from_h5".equals(fromType)
                && !delegateDisabled) || getArguments().getBoolean("extra_show_close", false)) {
            getTitleDelegate().setBackIcon(R.drawable.comm_titlebar_close_selector);
        }

        if (getArguments().getBoolean("extra_show_title_white", false)) {
            getTitleDelegate().setBackSelector(R.drawable.comm_titlebar_back_selector);
            getTitleDelegate().setTitleColor(Color.WHITE);
        }
        // Splash stay tracking starts only for positive splash ids and stops in onDestroy.
        if (getArguments().getInt("extra_splash_id", -1) > 0) {
            splashClickStayBier = SplashClickStat.create(getArguments().getInt("extra_splash_id"));
            splashClickStayBier.start();
        }

        if (getArguments().getParcelable("extra_ad_stay_entity") != null) {
            AdStayEntity adStayEntity = (AdStayEntity) getArguments().getParcelable("extra_ad_stay_entity");
            // Ad stay tracking starts only for a valid AdStayEntity. onDestroy stops it together
            // with the splash tracker.
            if (AdStayEntity.isValid(adStayEntity)) {
                commonAdClickStayBier = AdStayTracker.create(adStayEntity);
                commonAdClickStayBier.start();
            }
        }

        // A non-empty secondary right text adds a title-bar button whose click goes to the proxy's
        // onRightButtonClick with index 0.
        if (getArguments().getString("EXTRA_SECONDARY_RIGHT_TEXT") != null) {
            String rightText = getArguments().getString("EXTRA_SECONDARY_RIGHT_TEXT");
            if (!TextUtils.isEmpty(rightText)) {
                getTitleDelegate().setRightTextVisible(true);
                getTitleDelegate().setRightText(rightText);
                getTitleDelegate().setOnRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().onClick(v);
                        } catch (Throwable throwable) {
                        }
                        getProxy().onRightButtonClick(getContext(), 0);
                    }
                });
            }
        }

        // Resets the stored web-error flag each time arguments are applied.
        PreferenceUtil.put(getActivity(), "sp_web_error", false);
    }

    private void initViews() {
        // The layout ids must exist in felxo_web_fragment. Later code uses mWebView, mRefreshView
        // and contentLayout without null checks.
        closeButton = (ImageView) findViewById(R.id.common_close_btn);

        contentLayout = findViewById(R.id.kg_webview_content_layout);
        /** 空页面 */
        mEmptyView = findViewById(R.id.empty_view);
        mWebViewLayout = findViewById(R.id.ll_felxo_webview);
        mWebView = (WebView) findViewById(R.id.web_view);
        //透明背景
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        mLoadingView = (LinearLayout) findViewById(R.id.loading_bar);

        // Child mode hides the progress bar and the scroll bars. Because mHideProgressBar stays
        // true, showLoadingView also skips the waiting dialog in this mode.
        if (ChildModeUtil.isChildMode()) {
            mHideProgressBar = true;

            if (mWebView != null && mWebView.getView() != null) {
                mWebView.getView().setVerticalScrollBarEnabled(false);
                mWebView.getView().setHorizontalFadingEdgeEnabled(false);
            }
        }

        // mProgressBar stays unset when the bar is hidden, and the progress updates are expected
        // to check it.
        if (!mHideProgressBar)
            mProgressBar = (SkinCommonProgressBar) findViewById(R.id.kg_web_progress_bar);
        if (mLoadingView != null) {
            // Software layer for the loading view. This may be there for its animation to render
            // properly.
            ViewCompat.setLayerType(mLoadingView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
        }

        mRefreshView = (LinearLayout) findViewById(R.id.refresh_bar);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().onClick(v);
                } catch (Throwable throwable) {
                }
                // The refresh button repeats the first-load checks in a different order. Offline
                // mode is tested first, and mFailURL is cleared so the reload is not treated as
                // the failed URL again.
                if (getContext() != null && !EnvManager.isOnline() && offLineMode) {
                    showRefreshBar();
                    DeviceUtils.showOfflineModeTip(getContext());
                } else if (DeviceUtils.isNetworkAvailable(getApplicationContext())) { // 网络可用
                    mFailURL = null;// 必须把失败的URL置空
                    showLoadingView();
                    setProgress(0);
                    loadUrl(mUrl); // 重新加载此URl
                } else {
                    showToast(R.string.no_network);
                }
            }
        };
        if (mRefreshView.findViewById(R.id.btn_refresh) != null) {
            mRefreshView.findViewById(R.id.btn_refresh).setOnClickListener(listener);
        }

        // A visible playing bar in fragment mode reserves its minimum height as a bottom margin,
        // so the bar does not cover the end of the page.
        if (hasPlayingBar() && !mIsInActvity) {
            android.widget.FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
            param.bottomMargin = (int) getResources().getDimension(R.dimen.kg_playing_bar_min_height);
            mWebView.setLayoutParams(param);
        }

        // Fixed 100% text zoom keeps the system font scale from resizing page text.
        mWebView.getSettings().setTextZoom(100);

        // Hook for subclasses once the web view is found and configured. The base version does
        // nothing.
        afterWebViewInit(mWebView);
    }

    protected void afterWebViewInit(WebView webView) {

    }

    @Override
    public boolean hasMenu() {
        return hasMenu;
    }

    protected void enableDelegate() {
        // The base and feature delegates must exist before the title delegate is touched. The
        // title is made non-clickable afterwards.
        initBaseDelegate();
        initDelegates();
        getTitleDelegate().setTitleClickable(false);
    }

    private String mAntiBrush;

    @Override
    protected String appendAntiBrush(String uri) {
        try {
            // The anti-brush query is built once per instance and reused. It is the lower-cased
            // signature of the device id as "code", plus a signature of that code with a fixed
            // suffix as "hash".
            if (TextUtils.isEmpty(mAntiBrush)) {
                String deviceId = SignatureUtils.encode(DeviceUtils.getDeviceId()).toLowerCase();
                mAntiBrush = "code=" + deviceId + "&" + "hash=" + SignatureUtils.encode(deviceId + "<ANTI_BRUSH_SALT>").toLowerCase();
            }
            Uri parse = Uri.parse(uri);
            String host = parse.getHost();
            String code = parse.getQueryParameter("code");
            String hash = parse.getQueryParameter("hash");

            // Appended only for the two listed hosts, when the URL does not already carry the
            // string and has no code or hash parameter of its own.
            if (!uri.contains(mAntiBrush) && (host.equals("topic1.example") || host.equals("huodong.example")) && TextUtils.isEmpty(code) && TextUtils.isEmpty(hash)) {
                String separator = uri.indexOf("?") > 0 ? "&" : "?";
                uri = uri + separator + mAntiBrush;
            }
        } catch (Exception ex) {
            // ignore
        }

        // Any parse failure, such as a null URI or a URI with no host, leaves the URI unchanged.
        return uri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mProxy already exists here, because onAttach ran initWebProxy before onCreate.
        mProxy.OnCreate();
        hbShareHelper = new HbShareHelper(getContext());
        hbShareHelper.register();
        lifecycleHelper = new LifecycleHelper(this);
        lifecycleHelper.register();
        instanceHash = hashCode();
    }

    public LifecycleHelper lifecycleHelper;

    @Override
    public void onResume() {
        super.onResume();
        if (mIsFromHardwareEntrance) {
            ApmTracker.getInstance().resume(ApmDataEnum.APM_ENTER_STORE, -2L);
        }
        // Publishes this instance as the current resumed web page. isResumed is cleared again in
        // onPause.
        resumedFragmentId = instanceHash;
        isResumed = true;
        onWebViewResume();
        if (mProxy != null) {
            mProxy.onResume();
        }
        updateStatusBarStyle();
    }

    private void updateStatusBarStyle() {
        if (getActivity() != null) {
            // Status bar visibility follows the "extra_is_hide_status_bar" argument on every
            // resume and after the offline dialog closes.
            if (hideStatusBar) {
                PlayerStatusBar.hideStatusBar(getActivity());
            } else {
                PlayerStatusBar.showStatusBar(getActivity());
            }
        }
    }

    protected void onWebViewResume() {
        try {
            // Calls onResume through reflection so the web view implementation's own method is
            // used. Any failure is only logged.
            mWebView.getClass().getMethod("onResume").invoke(mWebView, (Object[]) null);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        onWebViewPause();
        if (commentSubView != null) {
            commentSubView.hide();
        }
        isResumed = false;
        // When the activity is finishing, login results are posted here, before onDestroy.
        // postLoginEventsOnce keeps onDestroy from posting them a second time.
        if (getActivity().isFinishing()) {
            postLoginEventsOnce();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (commentSubView != null) {
            commentSubView.hide();
        }
    }

    protected void onWebViewPause() {
        try {
            mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }

    @Override
    public void onFragmentRestart() {
        super.onFragmentRestart();
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (LogUtils.isDebug) {
            LogUtils.log("exit-splash", "web view onFragmentResume");
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        showBannerIfNeeded();
        if (mProxy != null) {
            mProxy.onFragmentResume();
        }
    }

    protected CommentSubView commentSubView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Leaving the page resets the global funnel source to 2006.
            EnvironmentUtils.setFunnelSourceId(2006);
        }
        
        if (visibilityHelper != null) {
            if (isVisibleToUser) {
                visibilityHelper.onVisible();
            } else {
                visibilityHelper.onInvisible();
            }
        }

        // A visible page opened from a splash posts MainContainerEvent(false) to the main
        // container.
        if (isVisibleToUser && getArguments().getInt("extra_splash_id", 0) > 0) {
            EventBus.getDefault().post(new MainContainerEvent(false));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeIgnoredView(mWebView);
        // Restores the menu preferences to their defaults: mask 7, all three menu items, and no
        // share, so the next page does not inherit this page's menu.
        PreferenceUtil.put(getActivity(), "kg_felxo_web_fragment_show_hide_fun", 7);
        PreferenceUtil.put(getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
        if (hbShareHelper != null) {
            hbShareHelper.unregister();
        }
        // Undoes the screen-mode change a KtvEvent requested.
        if (needsFullscreenRestore) {
            DeviceUtils.resetScreenMode(getActivity());
            needsFullscreenRestore = false;
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.unregister();
        }
        // Stops the message pusher started by a JsCallbackEvent.
        if (msgPusher != null) {
            msgPusher.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onReceivedErrorSendApm(int errorCode) {
        // Ends the hardware-entrance trace as a failure and records the error code under "fs". The
        // success path is onPageFinishedSendApm.
        if (mIsFromHardwareEntrance) {
            ApmTracker.getInstance().setSuccess(ApmDataEnum.APM_ENTER_STORE, false);
            ApmTracker.getInstance().addParam(ApmDataEnum.APM_ENTER_STORE, "fs", String.valueOf(errorCode));
            ApmTracker.getInstance().end(ApmDataEnum.APM_ENTER_STORE, -2L);
        }
    }

    @Override
    protected void onPageFinishedSendApm() {
        // Ends the trace as a success and sends it. Traces are kept only for hardware-entrance
        // opens.
        if (mIsFromHardwareEntrance) {
            ApmTracker.getInstance().setSuccess(ApmDataEnum.APM_ENTER_STORE, true);
            ApmTracker.getInstance().end(ApmDataEnum.APM_ENTER_STORE, -2L);
            ApmTracker.getInstance().send(ApmDataEnum.APM_ENTER_STORE, -2L);
        }
    }

    @Override
    public void enterFullPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the BELOW rule moves the content under the title bar, and full-screen
                // mode starts the scroll-driven header colours. exitFullPage reverses both.
                if (contentLayout != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, 0);
                    contentLayout.setLayoutParams(params);
                    setFullScreenMode(true);
                }
            }
        });
    }

    @Override
    public void exitFullPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contentLayout != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    // Re-anchors the content below the common title bar and returns the header to
                    // mode 0.
                    params.addRule(RelativeLayout.BELOW, R.id.common_title_bar);
                    contentLayout.setLayoutParams(params);
                    setFullScreenMode(false);
                }
            }
        });
    }

    protected com.zaltatro.common.widget.BaseWebView.OnWebViewOnScrollListener scrollListener = new BaseWebView.OnWebViewOnScrollListener() {


        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            KGFelxoWebFragment.this.onWebViewScrolled(l, t, oldl, oldt);
        }

        @Override
        public void onScrollStateChanged(int scrollState) {
            KGFelxoWebFragment.this.onScrollStateChanged(scrollState);
        }
    };

    @Override
    public void onWebViewScrolled(int l, int t, int oldl, int oldt) {

        super.onWebViewScrolled(l, t, oldl, oldt);
        // Stores the vertical offset for updateTitleMode. The header changes here only while the
        // scroll state is idle, for example during a fling or a programmatic scroll.
        mWebViewScrollHeight = t;

        // While a finger is down (state not 0), the header waits. The animated change then happens
        // in onScrollStateChanged when the finger lifts.
        if (mOnScrollState == 0) {
            updateTitleMode(false);
            if (LogUtils.isDebug) {
                LogUtils.logInfo("web_title_log", "滑动停止后， 设置标题颜色值");
                LogUtils.logInfo("web_title_log", "webViewScrollHeight = " + mWebViewScrollHeight);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int scrollState) {

        super.onScrollStateChanged(scrollState);
        mOnScrollState = scrollState;

        // Idle after a touch applies the header mode with a colour animation, unlike the immediate
        // change in onWebViewScrolled.
        if (scrollState == 0) {
            if (LogUtils.isDebug) {
                LogUtils.logInfo("web_title_log", "手指离开屏幕后，设置标题颜色值");
                LogUtils.logInfo("web_title_log", "webViewScrollHeight = " + mWebViewScrollHeight);
            }
            updateTitleMode(true);
        }
    }

    protected boolean fullScreenMode = false;

    /**
     * 更新头部样式
     */
    private void updateTitleMode(boolean isAnim) {
        int mode;
        // Example: with a 144 px bar and a 72 px status bar the threshold is 216 px. A 300 px
        // scroll gives mode 2 (filled), and 100 px gives mode 1 (transparent).
        if (fullScreenMode) {
            if (mWebViewScrollHeight > titleBarScrollHeight) {
                mode = 2;
            } else {
                mode = 1;
            }
        } else {
            mode = 0;
        }

        // The style is applied only when the mode changes. setCustomTitleColor sets headerMode to
        // -1 to force a reapply.
        if (mode != headerMode) {
            if (LogUtils.isDebug) {
                LogUtils.logInfo("web_title_log", "mode change new  " + mode + ", isAnim = " + isAnim);
            }

            headerMode = mode;
            applyTitleStyle(isAnim);
        }
    }

    /**
     * @param fullScreenMode 是否全屏模式，有的H5页面会进入全屏模式
     */
    protected void setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
        // The threshold is recomputed every time, and the scroll listener is attached only when
        // the web view is a BaseWebView.
        titleBarScrollHeight = (int)(getResources().getDimension(R.dimen.common_title_bar_height)
                + DisplayUtil.getStatusBarHeight(getActivity()));
        // Without a BaseWebView no scroll events arrive, so the header stays in the mode set here.
        if (mWebView instanceof BaseWebView) {
            ((BaseWebView) mWebView).setWebViewScrollListen(scrollListener);
        }
        updateTitleMode(false);

    }

    /**
     * 应用标题样式
     *
     * @param needsAnimation 是否使用渐变动画
     */
    protected void applyTitleStyle(boolean needsAnimation) {
        if (headerMode == 1) {
            // The fullscreen-colour option switches between white-on-transparent and skin text on
            // white, including the status bar style. Otherwise only the background colour changes.
            if (changeFullscreenTitleColor) {
                getTitleDelegate().setTitleBarColor(0);
                getTitleDelegate().setTitleColor(Color.WHITE);
                getTitleDelegate().setTitleIconColor(Color.WHITE);
                StatusBarStyleUtil.setDarkStatusBar(this.getActivity().getWindow(), false);
            } else {
                if (needsAnimation) {
                    // Fades from the title colour to transparent (0) when animated. Without
                    // animation the bar is set to transparent at once.
                    int titleBg = customTitleColor;
                    if (titleBg == -1) {
                        titleBg = getContext().getResources().getColor(R.color.kg_common_title_color);
                    }
                    animateBackground(getTitleDelegate().getTitleBar(), titleBg, 0);
                } else {
                    getTitleDelegate().setTitleBarColor(0);
                }
            }
        } else if (headerMode == 2) {
            if (changeFullscreenTitleColor) {
                getTitleDelegate().setTitleBarColor(Color.WHITE);
                getTitleDelegate().setTitleColor(getResources().getColor(R.color.skin_primary_text));
                getTitleDelegate().setTitleIconColor(getResources().getColor(R.color.skin_primary_text));
                StatusBarStyleUtil.setDarkStatusBar(this.getActivity().getWindow(), true);
            } else {
                int titleBg = customTitleColor;
                if (titleBg == -1) {
                    titleBg = getContext().getResources().getColor(R.color.kg_common_title_color);
                }
                if (needsAnimation) {
                    animateBackground(getTitleDelegate().getTitleBar(), 0, titleBg);
                } else {
                    getTitleDelegate().setTitleBarColor(titleBg);
                }
            }
        } else {
            int titleBg = customTitleColor;
            if (titleBg == -1) {
                // Mode 0 and the forced -1 mode use the custom colour, or the skin's TITLE colour
                // when none is set.
                titleBg = SkinColorUtil.getInstance().getColor(SkinColorKey.TITLE);
            }
            getTitleDelegate().setTitleBarColor(titleBg);
        }
    }

    private void animateBackground(View view, int fromValue, int toValue) {
        // Clears any running animation, then animates the view's backgroundColor property over 300
        // ms. ArgbEvaluator blends the channels so the colours pass smoothly through their alpha.
        view.clearAnimation();
        //背景颜色渐变 fromColor - toColor
        int[] colors = new int[2];
        colors[0] = fromValue;
        colors[1] = toValue;
        ValueAnimator obj = ObjectAnimator.ofInt(view, "backgroundColor", colors);
        obj.setDuration(300);//设置变色时间
        obj.setEvaluator(new ArgbEvaluator());
        obj.start();//开始执行
    }

    @Override
    public void setCustomTitleColor(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customTitleColor = color;
                // Stores the colour on the UI thread and invalidates headerMode so the next
                // updateTitleMode applies it even when the mode is unchanged.
                headerMode = -1;
                updateTitleMode(false);
            }
        });
    }

    @Override
    public void setTitleTextColor(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ensureCustomSkinMode();
                getTitleDelegate().setTitleColor(color);
            }
        });
    }

    @Override
    public void setTitleIconColor(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ensureCustomSkinMode();

                getTitleDelegate().setTitleIconColor(color);
                if (titleBarStyleHelper != null) {
                    titleBarStyleHelper.setIconColor(color);
                }
            }
        });
    }

    private void ensureCustomSkinMode() {
        // Page-driven colours need the title delegate out of skin mode. Otherwise skin updates
        // could overwrite them.
        if (!hasSetCustomSkinMode) {
            getTitleDelegate().setUseSkinStyle(false);
            getTitleDelegate().setCustomColorMode(true);
            hasSetCustomSkinMode = true;
        }
    }

    @Override
    public void setStatusBarDark(final boolean isDark) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ensureCustomSkinMode();
                StatusBarStyleUtil.setDarkStatusBar(getActivity(), isDark);
            }
        });
    }

    @Override
    public void setTitleBarMode(final boolean hideTitleBar, final boolean showBackArrow) {
        // The superclass handles the call first. Local state and the title bar are then updated on
        // the UI thread, where titleBarStyleHelper must already exist from onViewCreated.
        super.setTitleBarMode(hideTitleBar, showBackArrow);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isTitleBarHidden = hideTitleBar;
                showTitleBackArrow = showBackArrow;
                titleBarStyleHelper.updateTitleBar(hideTitleBar, showBackArrow);
                if (!hideTitleBar) {
                    getTitleDelegate().setMenuVisible(hasTitleMenuButton);
                }
                // The system UI flag needs API 21 or above here. The existing note describes which
                // bits change.
                if (contentLayout != null && DeviceUtils.getSdkInt() >= 21) {
                    int systemUiVisibility = contentLayout.getSystemUiVisibility();
                    // The flag is set only when the title bar is hidden in full-screen mode and
                    // cleared otherwise. All other visibility bits are kept as they are.
                    int flags = hideTitleBar && fullScreenMode ? systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : systemUiVisibility & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    contentLayout.setSystemUiVisibility(flags);
                }
            }
        });
    }

    @Override
    public void startMiniProxyActivity(int flag, Bundle bundle) {


    }

    @Override
    public String superCalled(int flag, String args) {
        // Bridge calls from the page. Codes 919 and 913 are handled here. Every other code, and
        // any 919 or 913 call that does not return early, falls through to the proxy's superCall
        // at the end.
        switch (flag) {
            case WEB_CODE_GAME_CARD_HANDLE:
                try {
                    JSONObject jsonObject = new JSONObject(args);
                    String handleStr = jsonObject.optString(KEY_HANDLE);
                    int state = -1;
                    // Maps the "handle" string to a state. Unknown handles stay at -1 and do
                    // nothing in the switch below.
                    switch (handleStr) {
                        case KEY_POST:
                            state = 0;
                            break;
                        case KEY_UPDATE:
                            state = 1;
                            break;
                    }
                    switch (state) {
                        case 0: {//post
                            String params = jsonObject.optString(KEY_PARAMS);
                            if (!TextUtils.isEmpty(params)) {

                                GameCard.DataBeanX.ListBean postBodyEntry = JsonUtil.fromJson(params, GameCard.DataBeanX.ListBean.class);
                                if (postBodyEntry != null) {

                                    // A posted card is announced on EventBus with false, an update
                                    // with true. Both carry the parsed card.
                                    EventBus.getDefault().post(new GameCardEntry(false, postBodyEntry));

                                    // The card is sent to the user named by "user_id" in the
                                    // arguments, with the current nickname as sender.
                                    UikitMsgSendApi.shareGameCard(postBodyEntry, userId, EnvironmentUtils.getNickName());

                                    // 从属性列表中找到“游戏昵称”，取 data 第 0 个元素的 value
                                    String gameNickName = "";
                                    List<GameCard.DataBeanX.ListBean.AttrBean> list = postBodyEntry.getAttr();
                                    // Scans every attribute. The last one named "游戏昵称" with
                                    // non-empty data supplies the first value, and the result
                                    // stays "" when none match.
                                    for (GameCard.DataBeanX.ListBean.AttrBean attrBean : list) {
                                        gameNickName = attrBean.getName().equals("游戏昵称") && CollectionUtils.isNotEmpty(attrBean.getData()) ? attrBean.getData().get(0).getValue() : gameNickName;
                                    }
                                    StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.GAME_CARD_LIST_CLICK).setSvar1(gameNickName).setSvar2("游戏名片H5列表点击"));
                                }
                            }
                            break;
                        }
                        case 1: {//update
                            String params = jsonObject.optString(KEY_PARAMS);
                            if (!TextUtils.isEmpty(params)) {
                                GameCard.DataBeanX.ListBean updateBodyEntry = JsonUtil.fromJson(params, GameCard.DataBeanX.ListBean.class);
                                if (updateBodyEntry != null) {
                                    EventBus.getDefault().post(new GameCardEntry(true, updateBodyEntry));

                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                } catch (JSONException e) {
                    LogUtils.logError(e);
                }
                break;
            case WEB_CODE_MSG_HANDLE:
                try {
                    JSONObject jsonObject = new JSONObject(args);
                    String handleStr = jsonObject.optString(KEY_HANDLE);
                    int state = -1;
                    // The handle "post" sets state 0, which has no case below. It therefore goes
                    // to the proxy like an unknown handle.
                    switch (handleStr) {
                        case KEY_POST:
                            state = 0;
                            break;
                        case KEY_POST_START:
                            state = 1;
                            break;
                        case KEY_REMOVE:
                            state = 2;
                            break;
                    }
                    switch (state) {

                        case 2:
                            // Deletes the conversation whose id is "params.id" for the current
                            // user, then returns {"status":1} at once without calling the proxy.
                            UikitMsgDao.deleteConversation(
                                    (int) EnvironmentUtils.getUserId(),
                                    jsonObject.optJSONObject(KEY_PARAMS)
                                            .optLong("id"));
                            JSONObject rs = new JSONObject();
                            try {
                                rs.put("status", 1);
                                return rs.toString();
                            } catch (JSONException e) {
                                LogUtils.logError(e);
                            }
                            break;

                        case 1:

                            // Loads messages on the io scheduler and posts them to the page on the
                            // main thread. The {"status":1} reply below is returned before the
                            // load finishes.
                            rx.Observable.just("").subscribeOn(Schedulers.io()).map(new rx.functions.Func1() {
                                @Override
                                public Object call(Object o) {
                                    return loadMessages((String) o);
                                }

                                public List<UikitMsgUIEntity> loadMessages(String key) {
                                    return getContentProviderValue();
                                }

                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                                @Override
                                public void call(Object o) {
                                    handleMessages((List<UikitMsgUIEntity>) o);
                                }

                                public void handleMessages(List<UikitMsgUIEntity> list) {
                                    if (CollectionUtils.isNotEmpty(list)) {
                                        postGCSMessage(PWChatHelper.toWebJson(list));
                                    }
                                }

                            });

                            JSONObject postStartRs = new JSONObject();
                            try {
                                postStartRs.put("status", 1);
                                return postStartRs.toString();
                            } catch (JSONException e) {
                                LogUtils.logError(e);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    LogUtils.logError(e);
                }
                break;

            default:
                break;
        }
        // Reached for other flags, for unhandled handles and after JSON errors. The proxy gives
        // the result.
        return mProxy.superCall(flag, args);

    }

    /**
     * Message source for the postStart call. The base version returns an empty list, so nothing is
     * posted unless a subclass overrides it.
     */
    public List<UikitMsgUIEntity> getContentProviderValue() {
        return new ArrayList<>();
    }

    private void postGCSMessage(String jsonMsgs) {
        // The message JSON is the argument of the page's postGCSChat call, each '%' written as %25.
        loadUrl(String.format(JAVASCRIPT_POSTGCS_CHAT, String.valueOf(jsonMsgs).replace("%", "%25")));
    }


    protected KugouLogicWebLogicProxy mProxy;

    @Override
    public String superCalled(int flag) {
        // The no-argument bridge call goes straight to the proxy.
        return mProxy.superCall(flag);
    }

    protected void setupTitleMenu() {

        List<TitleMenuBuilder.TitleMenuItem> menuItems = new ArrayList<>();

        // Bit mask from preferences, defaulting to 7. Bit 1 is refresh, 2 is open in browser, 4 is
        // copy link. Example: 5 gives refresh and copy.
        int hideFuns = PreferenceUtil.get(getActivity(), "kg_felxo_web_fragment_show_hide_fun", 7);
        if ((hideFuns & 1) == 1) {
            menuItems.add(new TitleMenuBuilder.TitleMenuItem(MENU_REFRESH, R.string.web_menu_refresh,
                    R.drawable.svg_kg_common_menu_ic_refresh_playlist));
        }
        if ((hideFuns & 2) == 2) {
            menuItems.add(new TitleMenuBuilder.TitleMenuItem(MENU_OPEN_URL, R.string.web_menu_out_open_url,
                    R.drawable.svg_kg_common_ic_menu_bowser));
        }
        if ((hideFuns & 4) == 4) {
            menuItems.add(new TitleMenuBuilder.TitleMenuItem(MENU_COPY_URL, R.string.web_menu_copy_url,
                    R.drawable.svg_kg_common_ic_copy_link));
        }

        String sv_hideShare = PreferenceUtil.get(getActivity(),
                "kg_felxo_web_fragment_show_hide_share", "");
        String sv_hideShareForSv = PreferenceUtil.get(getActivity(),
                "kg_felxo_web_fragment_show_hide_share_for_sv", "");
        // The share item appears when either share preference holds a non-empty value.
        if (!StringUtil.isEmpty(sv_hideShare) || !StringUtil.isEmpty(sv_hideShareForSv)) {
            menuItems.add(new TitleMenuBuilder.TitleMenuItem(4, R.string.web_menu_share,
                    R.drawable.svg_kg_common_ic_share));
        }

        // The input-URL item appears only for a logged-in user whose name matches
        // INPUTABLE_USER_NAME, ignoring case.
        if (EnvironmentUtils.isLogin() && INPUTABLE_USER_NAME.equalsIgnoreCase(EnvironmentUtils.getUserName())) {
            menuItems.add(new TitleMenuBuilder.TitleMenuItem(5, R.string.web_menu_input_url,
                    R.drawable.svg_kg_common_ic_menu_bowser));
        }

        // The menu is rebuilt from the preferences on every call, so a WebRefreshEvent can refresh
        // it after a page changes those values.
        getTitleDelegate().setOnMenuClickListener(new TitleMenuBuilder().build(this, this, menuItems));
    }

    @Override
    protected void showLoadingView() {
        // With the progress bar hidden, the web view stays visible and a waiting dialog appears
        // instead, except in child mode. Otherwise the web view is hidden while loading.
        if (mHideProgressBar) {
            mWebView.setVisibility(View.VISIBLE);
            if (!ChildModeUtil.isChildMode()) {
                showProgressDialog(45, false, getString(R.string.waiting));
            }
        }

        if (mRefreshView != null) {
            mRefreshView.setVisibility(View.INVISIBLE);
        }

        if (mWebView != null && !mHideProgressBar) {
            mWebView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isLoadingViewShowing() {
        // Reports the loading layout, not the waiting dialog that showLoadingView may use.
        return mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected Class getJsInterface() {
        return AbsBaseFlexoWebFragment.JavaWebExternal.class;
    }

    @Override
    protected Object getJsObject() {
        return new AbsBaseFlexoWebFragment.JavaWebExternal();
    }

    private final int MENU_REFRESH = 0;
    private final int MENU_OPEN_URL = 1;
    private final int MENU_COPY_URL = 2;
    private final int MENU_SHARE = 3;
    private final int MENU_INPUT_URL = 4;
    private final String INPUTABLE_USER_NAME = "qa_account";

    @Override
    protected void showRefreshBar() {
        // Only the refresh bar stays visible. The loading view, the web view and the progress bar
        // are all hidden.
        if (mRefreshView != null) {
            mRefreshView.setVisibility(View.VISIBLE);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.INVISIBLE);
        }

        if (mWebView != null) {
            mWebView.setVisibility(View.INVISIBLE);
        }

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void showWebView() {
        // The waiting dialog is dismissed only in hidden-progress mode, the only mode where
        // showLoadingView opens it.
        if (mLoadingView != null && mHideProgressBar)
            dismissProgressDialog();
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if (mRefreshView != null) {
            mRefreshView.setVisibility(View.INVISIBLE);
        }
        // An optional background drawable, given as a resource id, is applied once the page is
        // shown.
        if (backgroundResId != 0) {
            mWebViewLayout.setBackgroundDrawable(getResources().getDrawable(backgroundResId));
        }
    }

    @Override
    public String getWebUrl() {
        return mUrl;
    }

    @Override
    public void reFresh() {
        showLoadingView();
        mFailURL = null;// 必须把失败的URL置空
        // Reloads the page the web view is on, which may differ from mUrl after navigation. It
        // falls back to loading mUrl when the web view has no URL yet.
        if (mWebView != null && mWebView.getUrl() != null && !TextUtils.isEmpty(mWebView.getUrl())) {
            if (LogUtils.isDebug) {
                LogUtils.log("BLUE", "mWebView url : " + mWebView.getUrl());
            }
            setProgress(0);
            mWebView.reload(); // 重新加载此URl
        } else if (mUrl != null && !TextUtils.isEmpty(mUrl)) {
            setProgress(0);
            loadUrl(mUrl);
        }
    }

    private boolean goBackInWebView() {
        boolean canGoBack = false;
        // Returns true only when a history step was taken, so back handling can stop there.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            canGoBack = true;
        }
        return canGoBack;
    }

    /**
     * Another teardown path: the web view is destroyed without clearing its cache. The preference
     * resets, playing-bar restore and login events of onDestroy are skipped.
     */
    public void destroyWithCache() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        mProxy.OnDestory();
    }

    @Override
    public void onDestroy() {
        // The web view is released before super.onDestroy. The proxy is told afterwards.
        releaseWebView();
        super.onDestroy();
        mProxy.OnDestory();
        // Same reset as onDestroyView, plus the "for_sv" share key that setupTitleMenu also reads.
        PreferenceUtil.put(getActivity(), "kg_felxo_web_fragment_show_hide_fun", 7);
        PreferenceUtil.put(getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
        PreferenceUtil.put(getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv", "");

        // Pages that hid the playing bar also hide the keyboard for whatever is shown next.
        if (!isShowPlayingBar) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Restores the playing bar only when the previous page showed it, this page ends with it
        // hidden, and this page's arguments allowed the bar. Example: previous true, current
        // false, argument true.
        if ((isLastPageShowPlayingBar != mIsShowPlayerBar) && !mIsShowPlayerBar) {
            if (isShowPlayingBar) {
                if (LogUtils.isDebug)
                    LogUtils.logMessage("web 网页 bar 显示");
                setPlayingbarVisibility(true);
            }
        }
        
        // Stopping playback on exit is requested with "felxo_fragment_exit_stop_play".
        if (stopPlayOnExit) {
            PlaybackServiceUtil.stopPlayback();
        }
        // Clearing the listener drops the fragment reference held by the web view's scroll
        // callback.
        scrollListener = null;
        if (commentSubView != null) {
            commentSubView.release();
        }
        
        if (visibilityHelper != null) {
            visibilityHelper.release();
        }

        // Posts login results if onPause has not already done so.
        postLoginEventsOnce();
        if (splashClickStayBier != null) {
            splashClickStayBier.stop();
        }
        if (commonAdClickStayBier != null) {
            commonAdClickStayBier.stop();
        }
    }

    private boolean hasCleared = false;

    /**
     * hasCleared makes the login events fire at most once per instance, whether onPause or
     * onDestroy gets there first.
     */
    private void postLoginEventsOnce() {
        if (!hasCleared) {
            postLoginEvents();
            hasCleared = true;
        }
    }

    private void postLoginEvents() {
        // Login results go back to the caller named by "extra_key_page_from". A non-empty
        // accountToken means success, and unknown callers receive nothing.
        if ("com.zaltatro.common.useraccount.SsaDelegate".equalsIgnoreCase(ssaDelegateName) ||
                "com.zaltatro.fanxing.SocketSsaDelegate".equalsIgnoreCase(ssaDelegateName)) {
            EventBus.getDefault().post(new UserInfoEvent(!TextUtils.isEmpty(accountToken), accountToken,
                    ssaDelegateName));
            AccountHelper.notifyLoginResult(!TextUtils.isEmpty(accountToken), accountToken,
                    ssaDelegateName);
            AccountHelper.notifyAccountKey(accountKey, ssaDelegateName);
        } else if (CloudLoginFragment.FROM_PAGE_NAME.equalsIgnoreCase(ssaDelegateName)) {
            // The cloud-login caller receives AccountEvent 1 with the token on success, and
            // AccountEvent 2 with no account otherwise.
            if (!TextUtils.isEmpty(accountToken)) {
                AccountEntity accountEntity = new AccountEntity();
                accountEntity.token = accountToken;
                EventBus.getDefault().post(new AccountEvent(1, 1, accountEntity));
            } else {
                EventBus.getDefault().post(new AccountEvent(2,
                        1, null));
            }
        }
    }

    protected void releaseWebView() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            // The cache is cleared when the argument asks for it or when the URL contains
            // "clearCache".
            if (isDestroyClearCache) {
                mWebView.clearCache(true);
            }

            if (!TextUtils.isEmpty(mUrl) && mUrl.contains("clearCache")) {
                mWebView.clearCache(true);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void isShowPlayerBar(String str) {

        // Expects {"state":1} to show the bar. Any other state hides it, and JSON without "state"
        // changes nothing. Showing also needs the page arguments to allow the bar.
        if (!TextUtils.isEmpty(str) && isAlive()) {
            try {
                JSONObject json = new JSONObject(str);
                if (json.has("state")) {
                    int showFlag = json.getInt("state");
                    if (showFlag == 1 && isShowPlayingBar) {
                        setPlayingbarVisibility(true);
                        mIsShowPlayerBar = true;
                    } else {
                        setPlayingbarVisibility(false);
                        mIsShowPlayerBar = false;
                    }
                }
            } catch (Exception e) {
                LogUtils.logError(e);
            }

        }
    }

    @Override
    public boolean hasPlayingBar() {
        return mIsShowPlayerBar;
    }

    private void setPlayingbarVisibility(final boolean visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Changes are skipped while the fragment is leaving. The web view's bottom margin
                // then follows the bar's visibility.
                if (getDelegate() != null && !mIsLeaving) {
                    getDelegate().setPlayingBarVisible(visibility);
                    fixPlayBarHideLayout(visibility);
                }
            }
        });
    }

    void fixPlayBarHideLayout(boolean visibility) {
        if (mWebView != null) {
            // A visible bar reserves its minimum height as a bottom margin. A hidden bar gives the
            // page the full height.
            if (visibility) {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                param.bottomMargin = (int) getResources().getDimension(R.dimen.kg_playing_bar_min_height);
                if (mWebView != null) {
                    mWebView.setLayoutParams(param);
                    mWebView.requestLayout();
                }
            } else {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                param.bottomMargin = 0;
                if (mWebView != null) {
                    mWebView.setLayoutParams(param);
                    mWebView.requestLayout();
                }
            }
        }
    }

    public void setTitleBackgroundColor(int color) {
        getTitleDelegate().setTitleBarColor(color);
    }

    @Override
    public void onNewBundle(Bundle data) {
        super.onNewBundle(data);

        dealIntent();

        // Arguments are re-applied first. Lyric-request bundles stop there, and all others reload
        // mUrl after 450 ms.
        boolean isFromLyricRequest = data != null ?
                data.getBoolean("is_from_lyric_make_request", false) : false;

        if (isFromLyricRequest)
            return;

        if (mWebView != null) {
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setProgress(0);
                    loadUrl(mUrl);
                }

            }, 450);
        }

    }

    public void onEventMainThread(RecordChangeEvent event) {
        JSONObject root = new JSONObject();

        try {
            // The page's onRecordChange gets {"status":1}, and only while this page is visible to
            // the user.
            root.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isVisible = getUserVisibleHint();
        if (LogUtils.isDebug) {
            LogUtils.logInfo("record-log", "onEventMainThread RecordChangeEvent isVisible:" + isVisible);
        }
        if (isVisible) {
            loadUrl("javascript:KgWebMobileCall.onRecordChange(" + root.toString() + ")");
        }
    }

    /**
     * 青少年模式事件回调
     */
    public void onEventMainThread(YouthModeChangedEvent event) {
        // Tells the page to fetch client info again after the youth-mode setting changes.
        loadUrl("javascript:KgWebMobileCall.getInfoFromClient()");
    }

    public void onEventMainThread(LoginStateEvent loginStateEvent) {
        if (mProxy != null) {
            KugouTingWebLogic kugouTingWebLogic = mProxy.getLogic();
            if (kugouTingWebLogic != null) {
                // State 1 reports login success to the page's callback, and state 2 reports
                // failure. Other states are ignored.
                if (loginStateEvent != null && loginStateEvent.getState() == 1) {
                    kugouTingWebLogic.onLoginResult(loginStateEvent.getCallback(), true);
                } else if (loginStateEvent != null && loginStateEvent.getState() == 2) {
                    kugouTingWebLogic.onLoginResult(loginStateEvent.getCallback(), false);
                }
            }
        }
    }

    public void onEventMainThread(JsCallbackEvent jsCallbackEvent) {
        // The callback name is stored every time, but the pusher is created and started only once.
        // Later events just change which script function receives messages.
        if (jsCallbackEvent != null && !StringUtil.isEmpty(jsCallbackEvent.callbackName)) {
            jsCallbackName = jsCallbackEvent.callbackName;
            if (msgPusher == null) {
                msgPusher = new MsgPusher(new MsgPusher.MsgCallback() {

                    @Override
                    public void onMessages(MsgEntity[] list) {
                        try {
                            // Each message body is parsed as a JSON object into one array. One bad
                            // body drops the whole batch through the JSONException.
                            if (!ArrayUtils.isEmpty(list) && !StringUtil.isEmpty(jsCallbackName)) {
                                final JSONArray arr = new JSONArray();
                                for (MsgEntity entity : list) {
                                    arr.put(new JSONObject(entity.message));
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (LogUtils.isDebug) {
                                            LogUtils.log("msg-log", arr.toString());
                                        }
                                        // The callback name is read when the script runs, so the
                                        // latest name from a JsCallbackEvent is used.
                                        mWebView.loadUrl(buildJsUrl("javascript:" + jsCallbackName + "(" + arr.toString() + ")"));
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                msgPusher.start();
            }
        }
    }
    public void onEventMainThread(UserInfoChangedEvent ev) {
        // User and account changes reload the page so it reflects the new account.
        reFresh();
    }
    
    public void onEventMainThread(AccountChangeEvent changeEvent) {
        reFresh();
    }
    
    public void onEventMainThread(AccountUpdateEvent updateEvent) {
        reFresh();
    }

    public void onEventMainThread(CommissionEvent commissionEvent) {
        if (commissionEvent != null) {
            loadUrl("javascript:KgWebMobileCall.updateCommission()");
        }
    }

    public void onEventMainThread(TitleBarVisibilityEvent e) {
        // Only the page whose hashCode matches the event reacts. State 0 hides the title bar and
        // moves the content to the top; any other state restores the bar unless opened from the
        // user-center ability.
        if (e != null && e.getPageHash() == hashCode()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            if (e.state == 0) {
                getTitleDelegate().getTitleBar().setVisibility(View.GONE);
                params.addRule(RelativeLayout.BELOW, 0);
                if (getActivity() instanceof KGFlexoWebActivity) {
                    ((KGFlexoWebActivity) getActivity()).updateTitleBarVisible(false);
                }

            } else {
                getTitleDelegate().getTitleBar().setVisibility(!fromUserCenterAbility ? View.VISIBLE : View.GONE);
                params.addRule(RelativeLayout.BELOW, R.id.common_title_bar);
                if (getActivity() instanceof KGFlexoWebActivity) {
                    ((KGFlexoWebActivity) getActivity()).restoreTitleBar();
                }
            }

            contentLayout.setLayoutParams(params);
        }
    }

    public void onEventMainThread(WebRefreshEvent ev) {
        if (ev != null && ev.refreshMenu) {
            setupTitleMenu();
        }
    }

    protected void showBuyDialog(Context context, DialogButtonListener listene) {
        // The retry dialog appears only while the progress dialog is showing, and it replaces that
        // dialog.
        if (isProgressDialogShowing()) {
            dismissProgressDialog();
            PopDialog popDialog = new PopDialog(context);
            popDialog.setTitleVisible( false);
            popDialog.setButtonMode(2);
            popDialog.setNegativeHint("取消");
            popDialog.setPositiveHint("重试");
            popDialog.setMessage("购买完成后会员5分钟内生效，如未生效请稍后重试或重启客户端解决");
            popDialog.setOnDialogClickListener(listene);
            popDialog.show();
        }
    }

    protected boolean isFeeInterceptWeb() {
        return this instanceof FeeInterceptWebFragment;
    }

    
    public void onEventMainThread(final KuqunEvent kuqunEvent) {
        // Only pages opened from a search banner decide on the banner, and only until it has been
        // shown once. Being in a group marks it as shown; otherwise it is wanted when the launcher
        // item is not installed.
        if (fromSearchBanner) {
            if (!KuqunManager.bannerShown) {
                boolean isInGroup = KuqunManager.isInKuqun();
                if (isInGroup) {
                    showBanner = false;
                    KuqunManager.bannerShown = true;
                } else {
                    LauncherConfig config = ModuleRegistry.getInstance().get(LauncherConfig.class);
                    LauncherItem item = ModuleRegistry.getInstance().get(LauncherItem.class);
                    if (config != null && item != null && !config.isInstalled(item.getName())) {
                        showBanner = true;
                    } else {
                        showBanner = false;
                    }
                }
            }
        }

    }
    
    public void onEventMainThread(MiniGamePostEvent event){
        MiniGameWebBridge.dispatch(mWebView,event);
    }

    public void showBannerIfNeeded() {
        // Any failing condition clears the request, so the banner is tried at most once per
        // KuqunEvent decision.
        if (!showBanner || KuqunManager.bannerShown || !isAlive() || !KuqunManager.canShowBanner()) {
            showBanner = false;
            return;
        }
        // The image loads asynchronously. The banner is shown only if the fragment is still alive
        // when the image is ready.
        Glide.with(getActivity()).load("http://imge.example/v2/mobile_class_banner/aec4ff6e0a28deeef8ae6da59a3bcd1e.jpg")
                .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                if (isAlive()) {
                    KuqunManager.showBanner(getActivity(), resource, "搜索详情页");
                    showBanner = false;
                }
            }
        });
    }

    public KugouLogicWebLogicProxy getProxy() {
        return mProxy;
    }

    @Override
    public void onSwipeBackChanged(int state) {
        // MediaActivity toggles whether the web view is ignored by swipe-back: state 0 removes it,
        // state 1 adds it. Swipe-back activities instead turn off whole-area swiping while state
        // is 1.
        if (getActivity() instanceof MediaActivity) {
            if (state == 0) {
                removeIgnoredView(mWebView);
            } else if (state == 1) {
                addIgnoredView(mWebView);
            }
        } else if (getActivity() instanceof KGSwipeBackActivity) {
            SwipeBackLayout swipeBackLayout = ((KGSwipeBackActivity) getActivity()).getSwipeBackLayout();
            if (swipeBackLayout != null) {
                swipeBackLayout.setEdgeTrackingEnabled(1);
                swipeBackLayout.setAllAreaCanScroll(state != 1);
            }
        }
    }

    @Override
    public void showCommentPanel() {

        // The panel is created lazily with the current business type and reused on later calls.
        if (commentSubView == null) {
            commentSubView = new CommentSubView(this, isAutoWebView, currentBusiness);
        }
        commentSubView.show();
    }

    @Override
    public void onShowCommentView(int businessType, int businessId, String jsCallBackName, int order, String titile) {
        if (commentSubView == null) {
            commentSubView = new CommentSubView(this, isAutoWebView, order, businessId, businessType, titile);
        }
        // An existing panel keeps its original business arguments. Only the callback name changes.
        commentSubView.showWithCallback(jsCallBackName);
    }

    @Override
    public void toggleCommentPanel(boolean isAutoAdjust) {
        // Only updates the auto-adjust flag, or creates the panel without showing it.
        if (commentSubView != null) {
            commentSubView.setAutoWebView(isAutoAdjust);
        } else {
            commentSubView = new CommentSubView(this, isAutoAdjust, currentBusiness);
        }

    }

    @Override
    protected void openH5Page(String url) {
        // Empty or null URLs are ignored. Others open in a new web page titled "H5页面".
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }

        NavigationMoreUtils.startWebPage(getContext(), "H5页面", url);
    }

    @Override
    public void setExtraParams(Object object) {
        // Only int[] values are kept. Anything else clears mExtraParams.
        if (object != null && object instanceof  int[]) {
            mExtraParams = (int[]) object;
        } else {
            mExtraParams = null;
        }
    }

    @Override
    public String getSourcePath() {
        // A source path from the arguments wins over the inherited one.
        return !TextUtils.isEmpty(mSourcePath) ? mSourcePath : super.getSourcePath();
    }

    public void onEventMainThread(KtvEvent ktvEvent) {
        if (ktvEvent != null) {
            // KTV pages hide the title bar, make its colour transparent (0), and show a close
            // button that finishes the fragment or the activity. onDestroyView resets the screen
            // mode.
            needsFullscreenRestore = true;
            setTitleBarMode(true, false);
            setCustomTitleColor(0);
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setImageResource(R.drawable.ktv_h5_close_btn);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().onClick(v);
                        } catch (Throwable throwable) {
                        }
                        if (!mIsInActvity) {
                            finish();
                        } else {
                            getActivity().finish();
                        }
                    }
                });
            }
        }
    }

    public String getAdditionalParams() {
        // Base version adds no parameters.
        return "";
    }

    public static void startWebFragment(AbsFrameworkFragment fragment, String title, String url) {
        startWebFragment(fragment, title, url, null);
    }

    public static void startWebFragment(AbsFrameworkFragment fragment, String title, String url, Bundle bundle) {
        // The caller's bundle, when given, is filled with "web_url" and "web_title" in place.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("web_url", url);
        bundle.putString("web_title", title);
        fragment.startFragment(com.zaltatro.android.app.flexowebview.KGFelxoWebFragment.class, bundle);
    }

    @Override
    public int getStatusBarActionType() {
        // 0 lets the status bar follow the skin. 1 is used for the fixed light theme chosen when
        // "skin_change" is false.
        return isSkinChange ? 0 : 1;
    }

}
