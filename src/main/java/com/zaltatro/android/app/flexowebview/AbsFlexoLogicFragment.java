/*
 * Supplies the native side of a web page bridge for a fragment that hosts a web view: it answers
 * page queries with JSON strings, turns numeric tab codes sent by the page into native screens,
 * and pushes events back into the page by loading javascript: URLs. State reaches it in three
 * ways. A broadcast receiver registered in onCreate and unregistered in onDestroy delivers
 * recharge and login events. Gyroscope and accelerometer listeners registered in onResume and
 * removed in onPause fill the sensor fields that the sensor queries read. An optional load-info
 * delegate, off until enableLoadInfoStatistics is called, is fed by the page start, finish, error,
 * tab-switch and pause hooks. Every URL load goes through execLoadUrl, which may hand the URL to
 * the mini-app interceptor, updates the page id and posts the real load to the UI thread.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.ads.feev4.fragment.FeeV4PlayVideoFragment;
import com.zaltatro.android.adjump.MeetRoomHelper;
import com.zaltatro.android.app.MiscNavigator;
import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.deeplink.DeepLinkManager;
import com.zaltatro.android.app.fanxing.live.KanLiveFragmentOut;
import com.zaltatro.android.app.flexowebview.entitiy.FeedBackKugouInfo;
import com.zaltatro.android.app.flexowebview.task.FlexoTaskHelper;
import com.zaltatro.android.app.flexowebview.sensor.SensorOperater;
import com.zaltatro.android.app.entry.EntryNavigator;
import com.zaltatro.android.app.miniapp.utils.MiniAppUrlUtils;
import com.zaltatro.android.app.msgchat.ReportDetailActivity;
import com.zaltatro.android.audiobook.nav.AudioBookNavigator;
import com.zaltatro.android.audiobook.nav.AudioBookPlayHelper;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.mymusic.login.LoginEntryHelper;
import com.zaltatro.android.netmusic.discovery.special.master.fragment.DiscoverySpecialFragment;
import com.zaltatro.android.netmusic.discovery.ui.DiscoveryMainFragment;
import com.zaltatro.android.scan.activity.ScanTypeFragment;
import com.zaltatro.android.support.version.AppVersionUtils;
import com.zaltatro.android.userCenter.BlackListActivity;
import com.zaltatro.android.userCenter.wallet.WalletPayHelper;
import com.zaltatro.android.useraccount.IdentityAuthFragment;
import com.zaltatro.android.useraccount.event.AccountChangeEvent;
import com.zaltatro.android.useraccount.sysinfo.SystemInfoUtils;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.base.page.PageIdRegistry;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.fees.PlaybackCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.web.safe.WebViewCompat;
import com.zaltatro.common.useraccount.utils.UserAccountUtils;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.RoomEnterUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.framework.musicfees.MusicFeeNavigator;
import com.zaltatro.framework.musicfees.config.MusicFeeConfig;
import com.zaltatro.framework.musicfees.ui.preferpage.WebBridgeCallback;
import com.zaltatro.framework.tasksys.TaskSystemManager;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsFlexoLogicFragment extends AbsBaseFlexoWebFragment implements SensorEventListener, WebBridgeCallback {
    /**
     * Uses this class's simple name rather than the subclass's, so log lines from every subclass
     * share one tag.
     */
    private String logTag = AbsFlexoLogicFragment.class.getSimpleName();

    /**
     * Latest accelerometer readings, values[0] to values[2], copied by onSensorChanged. They start
     * at 0 before any event and keep their last value after the listeners are removed in onPause.
     */
    private float mGravityX;
    private float mGravityY;
    private float mGravityZ;
    /**
     * Latest gyroscope readings: values[0], [1] and [2] go to gamma, beta and alpha in that order,
     * which is the order getGyroscopInfo reports them.
     */
    private float mGamma;
    private float mBeta;
    private float mAlpha;
    /**
     * Set from the register results in onResume. When false, the info queries report status and
     * isSupport as 0 but still send the stored numbers.
     */
    private boolean isSupportGyorscope;
    private boolean isSupportAccelerometer;
    /**
     * Becomes true only when a login broadcast carries a non-empty real-name token; nothing in
     * this class sets it back to false.
     */
    private boolean loginSuccess;

    /* 加载页面信息上传Delegate */
    private LoadInfoDelegate mLoadInfoDelegate = null;

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it receives events for
     * the whole fragment lifetime, including while the fragment is paused.
     */
    private LoginPayReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcastReceiver();
    }

    // 注册登录成功、充值（包月和其他充值）的广播
    private void initBroadcastReceiver() {
        mReceiver = new LoginPayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These three action strings must match the ones tested in LoginPayReceiver.onReceive; an
        // action added here without a branch there is received and ignored.
        intentFilter.addAction("com.zaltatro.android.action.buy_vip_success");
        intentFilter.addAction("com.zaltatro.android.action.user_pay_finished");
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        BroadcastHelper.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public String getKugouInfo() {
        // Stays empty if building the JSON throws, because the catch below swallows any exception
        // and the method returns this value unchanged.
        String result = "";
        // Only status and version are read back from this object; the platform key below is
        // written as the fixed string "android".
        FeedBackKugouInfo feedBackKugouInfo = new FeedBackKugouInfo();
        feedBackKugouInfo.setStatus(1);
        feedBackKugouInfo.setVersion(String.valueOf(DeviceUtils.getVersionCode(getContext())));
        feedBackKugouInfo.setPlatform(DeviceUtils.getPlatform(getContext()));
        JSONObject rootJson = null;
        try {
            rootJson = new JSONObject();
            rootJson.put("status", feedBackKugouInfo.getStatus());
            rootJson.put("version", feedBackKugouInfo.getVersion());
            rootJson.put("p_version", AppVersionUtils.getPVersion());
            rootJson.put("platform", "android");
            // Boolean switches are sent as the integers 1 or 0, e.g. isPkgFeeV2Open() returning
            // true gives musicPkgFeeV2Toggle 1.
            rootJson.put("musicPkgFeeV2Toggle", MusicFeeConfig.isPkgFeeV2Open() ? 1 : 0);
            rootJson.put("fo", getSourcePath());

            JSONObject function_module = new JSONObject();
            function_module.put("is_support_hide_titlebar", 1);
            function_module.put("is_support_lbook_vip", 1);
            function_module.put("set_pic_version", 1);//头像上传支持版本
            function_module.put("is_overseas", 2);
            function_module.put("is_unionpay", 1);
            // 任务体系模块开关（0：关闭，1：打开）
            function_module.put("is_openTask", TaskSystemManager.getInstance().isTaskOpen() ? 1 : 0);
            function_module.put("fun_version", 2);
            function_module.put("open_growth_icon", UserAccountUtils.isGrowthIconOpen() ? 1 : 0);
            function_module.put("task_ver", TaskSystemManager.getInstance().getTaskVersion());
            // The system-info helper adds its own keys to the same object. Keys put after it, such
            // as commissionmake, replace any key of the same name, since JSONObject.put
            // overwrites.
            SystemInfoUtils.putFunctionModule(function_module);
            function_module.put("commissionmake", 1);
            rootJson.put("function_module", function_module);

            result = rootJson.toString();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public String getOverseas() {
        // If the overseas config string does not parse as JSON, the error is logged and the page
        // receives an empty object "{}".
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("overseas", new JSONObject(EnvironmentUtils.getOverseasConfig()));
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        return rootJson.toString();
    }

    /**
     * web视频
     */
    private ViewGroup webVideoLayout;

    protected void addVidoView() {
        // Builds a new overlay only when none exists or the old one was removed from its parent.
        // If it is still attached, only a trace line is logged, so repeated calls leave at most
        // one attached overlay.
        if (webVideoLayout == null || webVideoLayout.getParent() == null) {
            webVideoLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.kg_web_video_layout, null);
            // Each button listener first reports the click to the data collector and ignores any
            // Throwable from it, then runs its own handleClick, so a collection failure never
            // blocks the navigation.
            webVideoLayout.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", "http://h5.musicapp.example/apps/taskCenter/index.html");
                    bundle.putBoolean("felxo_fragment_has_playing_bar", false);
                    // Opens a new web fragment for the fixed task page, with the playing bar
                    // turned off through the bundle flag.
                    startFragment(KGFelxoWebFragment.class, bundle);
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().collectClick(v);
                    } catch (Throwable e) {
                    }
                    handleClick(v);
                }
            });
            webVideoLayout.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    FeeV4PlayVideoFragment.start(AbsFlexoLogicFragment.this, "xxx");
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().collectClick(v);
                    } catch (Throwable e) {
                    }
                    handleClick(v);
                }
            });


            View webView = mWebView;
            // The overlay is added to the web view's own parent with -1 for width and height,
            // which is ViewGroup.LayoutParams.MATCH_PARENT, so it fills the same container. A web
            // view whose parent is not a ViewGroup leaves the overlay unattached and only logs.
            if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).addView(webVideoLayout, -1, -1);
            } else {
                LogUtils.debug(logTag, "addVidoView fail");
            }

        } else
            LogUtils.trace(logTag, "webVideoLayout hava add");
    }

    @Override
    public String getSystemInfo() {
        return SystemInfoUtils.getSystemInfo(getContext());
    }

    @Override
    public void openInnerTab(String params) {
        // Empty or null input is ignored. Every other failure, such as bad JSON, a missing tab key
        // or a tab that is not a number, is caught at the end and only logged.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(params);
            String tabString = json.getString("tab");
            // The tab arrives as a string, e.g. {"tab":"16"} becomes 16 and opens settings. A code
            // with no case below does nothing.
            int tab = Integer.parseInt(tabString);
            // Defaults to true when absent. It is passed as the finish-send-event extra to the
            // phone binding and identity screens, and it decides whether the wallet callback posts
            // an AccountChangeEvent.
            final boolean isBackReload = json.optBoolean("isBackReload", true);
            // Optional nested object; only tabs 23, 58 and 59 read it.
            JSONObject param = json.optJSONObject("params");
            switch (tab) {
                case 17://扫一扫
                    startActivity(new Intent(getContext(), ScanTypeFragment.class));
                    break;
                case 20:
                    NavigationMoreUtils.startMessageCenter(this, 3);
                    break;
                case 22:
                    // Cases 22, 55, 56 and 59 cast this fragment to AbsFrameworkFragment for
                    // helpers that take that type.
                    NavigationUtils.startMusicFeeTab((AbsFrameworkFragment) this, json.optString("categoryName"));
                    break;
                case 15://听歌免流
                    NavigationMoreUtils.startMonthlyTrafficActivity(getContext());
                    break;
                case 16:
                    NavigationMoreUtils.startSettingFragment(this);
                    break;
                case 28:
                    NavigationUtils.startWishSongsFragment(this);
                    break;
                case 25:
                    NavigationMoreUtils.startRingFragment(this);
                    break;
                case 26:
                    NavigationMoreUtils.startAboutUs(getContext());
                    break;
                case 29:
                    NavigationMoreUtils.checkUpdate(getContext());
                    break;
                case 23://H5页面
                    // Tab 23 serializes the nested params object to a string and hands it to
                    // openH5Page as the page URL.
                    openH5Page(param.toString());
                    break;
                case 21:
                    NavigationMoreUtils.startUserInfo(getContext());
                    break;
                case 19:
                    NavigationMoreUtils.startFeedbackFragment(this, "H5", getSourcePath());
                    break;
                case 27:
                    MiscNavigator.startSearch(getContext());
                    break;
                case 30:
                    MusicFeeNavigator.startVipCenter(getActivity(), 1, 2);
                    break;
                case 31:
                    NavigationUtils.startH5Auth("/H5");
                    break;
                case 32:
                    NavigationUtils.startLogin(this, null, Integer.valueOf(-1));
                    break;
                case 33:
                    // The dialog callback field lets the helper query, show and dismiss this
                    // fragment's progress dialog.
                    WebNavigationHelper.showLogoutDialog(getActivity(), new WebNavigationHelper.DialogCallbackWrapper(dialogCallback));
                    break;
                case 35: //绑定手机号
                    Intent bindIntent = new Intent(getContext(), SetOrBindPhoneActivity.class);
                    bindIntent.putExtra("is_jump_once", true);
                    bindIntent.putExtra("extra_key_finish_send_event", isBackReload);
                    bindIntent.putExtra("is_from", "is_from_supercall");
                    startActivity(bindIntent);
                    break;
                case 36:
                    new WalletPayHelper(getContext(), new WalletPayHelper.Callback() {
                        @Override
                        public void onResult(int partnerId, String nickName) {
                            if (LogUtils.DEBUG) {
                                LogUtils.debug(logTag, "partnerid:" + partnerId + ",nickName" + nickName);
                            }
                            // Runs when the wallet request reports back; the account change event
                            // is posted only if isBackReload was true.
                            if (isBackReload) {
                                EventBus.getDefault().post(new AccountChangeEvent());
                            }
                        }
                    }).request();
                    break;
                case 37:
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra_key_load_auth_info", false);
                    bundle.putBoolean("extra_key_finish_send_event", isBackReload);
                    FragmentUtils.startFragment(IdentityAuthFragment.class, bundle);
                    break;
                case 38:
                    NavigationUtils.startCommissionTask(getContext());
                    break;
                case 39:
                    // Maps serviceId to a short code. A number with no serviceId counts as "1" and
                    // gives "cmm"; serviceId "2" gives "unc" and "3" gives "ctm"; any other value
                    // leaves firstNum null. With an empty number, serviceId is not read, and a
                    // null firstNum is passed together with the number as received.
                    String firstNum = null;
                    String number = json.has("number") ? json.getString("number") : null;
                    String firstNumStatus = "";
                    if (!TextUtils.isEmpty(number)) {
                        firstNumStatus = "1";
                        if (json.has("serviceId")) {
                            firstNumStatus = json.optString("serviceId", "1");
                        }

                        if ("1".equals(firstNumStatus)) {
                            firstNum = "cmm";
                        } else if ("2".equals(firstNumStatus)) {
                            firstNum = "unc";
                        } else if ("3".equals(firstNumStatus)) {
                            firstNum = "ctm";
                        }
                    }
                    NavigationUtils.startMobileCharge(firstNum, number);

                    break;
                case 40:
                    NavigationUtils.startSysConfig();
                    break;
                case 41:
                    EntryNavigator.openLightApp();
                    break;
                case 42:
                    DiscoveryMainFragment.startEvents(this, 0);
                    break;
                case 43:
                    // Runs later on the UI thread through postOnUi. Cases 46 and 47 do the same
                    // and then return, which ends the method just as break does here, because
                    // nothing follows the switch.
                    postOnUi(new Runnable() {
                        public void run() {
                            NavigationUtils.startKuqun(AbsFlexoLogicFragment.this, "h5", false);
                        }
                    });
                    break;
                case 44:
                    NavigationUtils.startNearby(this, false);
                    break;
                case 45:
                    LoginEntryHelper.startLogin(this, "",
                            "login_from_meet_by_accident_by_home_page", 2);
                    break;
                case 46:
                    postOnUi(new Runnable() {
                        public void run() {
                            MeetRoomHelper.enterMeetRoom(AbsFlexoLogicFragment.this, 3);
                        }
                    });
                    return;
                case 47:
                    postOnUi(new Runnable() {
                        public void run() {
                            MeetRoomHelper.enterMeetRoom(AbsFlexoLogicFragment.this, 1);
                        }
                    });
                    return;

                case 48:
                    DiscoveryMainFragment.start(this);
                    break;
                case 49:
                    startFragment(DiscoverySpecialFragment.class, null);
                    break;
                case 50:
                    Bundle kanFMArgs = new Bundle();
                    kanFMArgs.putBoolean("flag_new_instance", true);
                    FragmentUtils.switchToFragment(KanLiveFragmentOut.class, kanFMArgs);
                    break;
                case 51:
                    RoomEnterUtils.enterRoom(getContext(), Source.FX_SYS_TASK_RANDOM_ENTRY_ROOM);
                    break;
                case 53:
                    AudioBookNavigator.startBookIndex(null);
                    break;
                case 54:
                    AudioBookPlayHelper.playAudioBook(true, this);
                    break;
                case 55:
                    NavigationUtils.startCarModeSetting((AbsFrameworkFragment) this);
                    break;
                case 56:
                    // Tab 56 does nothing unless the nearby album feature is enabled in the
                    // environment.
                    if (EnvironmentUtils.isNearbyAlbumEnabled()) {
                        NavigationUtils.startNearbyAlbum((AbsFrameworkFragment) this);
                    }
                    break;
                case 57:
                    NavigationUtils.startNearbyKuqun(this);
                    break;
                case 58:
                    FlexoTaskHelper.openTask(this, param);
                    break;
                case 59:
                    FlexoTaskHelper.callbackTask((AbsFrameworkFragment) this, param);
                    break;
                case WEB_CODE_OPEN_BLACK_LIST_PAGE:
                    startActivity(new Intent(getActivity(), BlackListActivity.class));
                    break;
                case WEB_CODE_OPEN_REPORT_PAGE:
                    // optInt gives 0 when uid is missing or not numeric, and the long is cast back
                    // to int for the intent extra.
                    long uid = json.optInt(KEY_UID);

                    Intent intent = new Intent(getActivity(), ReportDetailActivity.class);
                    intent.putExtra("guest_user_id", (int) uid);
                    intent.putExtra("userFrom", 14);
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            LogUtils.printError(e);
        }
    }

    /**
     * Key of the reported user's id in the JSON sent with the report tab code.
     */
    private static final String KEY_UID = "uid";
    /**
     * Tab codes handled by openInnerTab; they are public so other classes can use the same
     * numbers.
     */
    public static final int WEB_CODE_OPEN_BLACK_LIST_PAGE = 60;//黑名单列表
    public static final int WEB_CODE_OPEN_REPORT_PAGE = 61;//举报


    @Override
    public String getNetStatusByWeb() {
        String result = "";
        // Wraps the mapped code as a string under status, e.g. network type 3 gives
        // {"status":"3"}. The result stays empty only if put throws.
        JSONObject rootjson = new JSONObject();
        try {
            rootjson.put("status", getNetStatus());
            result = rootjson.toString();
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        return result;
    }

    private String getNetStatus() {
        // Translates the device network type into the code sent to the page: 0 gives "4", 2 gives
        // "1", 3 gives "3", 4 gives "2", and any other type, including 1, gives "0".
        String status;
        switch (DeviceUtils.getNetworkType(getContext())) {
            case 0:
                status = "4";
                break;
            case 2:
                status = "1";
                break;
            case 3:
                status = "3";
                break;
            case 4:
                status = "2";
                break;
            default:
                status = "0";
                break;
        }
        return status;
    }

    @Override
    public void openUrlByInner(String url) {
        // The URL-opening bridge methods below only forward to the navigation helper. They differ
        // in whether the fragment, its activity or its context is passed.
        WebNavigationHelper.openInner(this, url);
    }

    @Override
    public void openUrlByActivity(String url) {
        WebNavigationHelper.openUrlByActivity(getActivity(), url);
    }

    @Override
    public void openUrlByOuter(String url) {
        WebNavigationHelper.openOuter(getContext(), url);
    }

    @Override
    public void openUrlByContext(String url) {
        WebNavigationHelper.openUrlByContext(getContext(), url);
    }


    @Override
    public void openSchemeByContext(String url) {
        WebNavigationHelper.openSchemeByContext(getContext(), url);
    }

    @Override
    public void openSchemeByActivity(String url) {
        WebNavigationHelper.openSchemeByActivity(getActivity(), url);
    }

    /**
     * Adapter that exposes this fragment's progress dialog to the navigation helper; openInnerTab
     * wraps it for the logout dialog.
     */
    protected WebNavigationHelper.DialogCallback dialogCallback = new WebNavigationHelper.DialogCallback() {
        @Override
        public boolean isProgressShowing() {
            return isProgressDialogShowing();
        }

        @Override
        public void showProgress() {
            showProgressDialog();
        }

        @Override
        public void dismissProgress() {
            dismissProgressDialog();
        }
    };

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Both registered sensors report to this one listener, so the event's sensor type chooses
        // which three fields are overwritten. Events from any other sensor type are ignored.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            mGamma = sensorEvent.values[0];
            mBeta = sensorEvent.values[1];
            mAlpha = sensorEvent.values[2];
        } else {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                mGravityX = sensorEvent.values[0];
                mGravityY = sensorEvent.values[1];
                mGravityZ = sensorEvent.values[2];
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public String inOrQuitTheWebView(int type) {
        // onDestroy passes 0 and puts the returned status text directly into a javascript call, so
        // the text must be valid JavaScript in that position.
        return WebNavigationHelper.getPageStatus(type);
    }

    @Override
    public String getAccelerometerInfo() {
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // status and isSupport always match. x, y and z are included either way, so an
            // unsupported device sends 0 or whatever values were last stored.
            if (isSupportAccelerometer) {
                jsonObject.put("status", 1);
                jsonObject.put("isSupport", 1);
            } else {
                jsonObject.put("status", 0);
                jsonObject.put("isSupport", 0);
            }

            jsonObject.put("x", mGravityX);
            jsonObject.put("y", mGravityY);
            jsonObject.put("z", mGravityZ);
            result = jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        return result;
    }

    @Override
    public String getGyroscopInfo() {
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (isSupportGyorscope) {
                jsonObject.put("status", 1);
                jsonObject.put("isSupport", 1);
            } else {
                jsonObject.put("status", 0);
                jsonObject.put("isSupport", 0);
            }

            jsonObject.put("gamma", mGamma);
            jsonObject.put("beta", mBeta);
            jsonObject.put("alpha", mAlpha);
            result = jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        return result;
    }

    @Override
    public void openPageByUrl(String url) {
        // Page and dialog opening both pass false as the helper's flag and use the activity, not
        // the fragment.
        WebNavigationHelper.openPageByUrl(getActivity(), false, url);
    }

    @Override
    public void openDialogByUrl(String url) {
        WebNavigationHelper.openDialogByUrl(getActivity(), false, url);
    }

    @Override
    public void playByUrl(AbsBaseActivity baseActivity, String url, Initiator initiator, String pageName, PlaybackCallback callback) {
        // Forwards every argument unchanged and adds this fragment as the last helper argument.
        WebNavigationHelper.playByUrl(baseActivity, url, initiator, pageName, callback, this);
    }

    @Override
    public void openByFragment(DelegateFragment delegateFragment, String pageName) {
        // The three fragment-based openers pass null as the helper's second argument and differ
        // only in which helper method they call.
        WebNavigationHelper.openByFragment(delegateFragment, null, pageName);
    }

    @Override
    public void showByFragment(DelegateFragment delegateFragment, String pageName) {
        WebNavigationHelper.showByFragment(delegateFragment, null, pageName);
    }

    @Override
    public void startByFragment(DelegateFragment delegateFragment, String pageName) {
        WebNavigationHelper.startByFragment(delegateFragment, null, pageName);
    }

    @Override
    public void onResume() {
        // Registration happens on every resume and removal on every pause, so sensor events arrive
        // only while the fragment is in the foreground. The register calls' return values become
        // the support flags.
        super.onResume();
        // 注册陀螺仪
        isSupportGyorscope = SensorOperater.getInstance().registerListener(this, Sensor.TYPE_GYROSCOPE);
        // 注册重力感应计
        isSupportAccelerometer = SensorOperater.getInstance().registerListener(this, Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes this listener with one call that names no sensor type, after both types were
        // registered in onResume.
        SensorOperater.getInstance().unregisterListener(this);
        // 若页面离开, 立刻取消加载信息上传
        cancelLoadInfo();
    }


    @Override
    public void onDestroy() {
        // The page-status call goes through loadUrl. It does nothing if the web view field is
        // already null, and otherwise it is posted to the UI thread instead of running at once.
        // The receiver is unregistered after it.
        super.onDestroy();
        // 告知h5页面已不可见
        loadUrl(wrapJsUrl("javascript:KgWebMobileCall.pageStatus(204," + inOrQuitTheWebView(0) + ")"));
        BroadcastHelper.unregisterReceiver(mReceiver);
    }

    @Override
    public void loadUrl(final String url) {
        // Every plain load checks for a mini-app URL first; call execLoadUrl with false to skip
        // that check.
        execLoadUrl(url, true);
    }

    /***
     * @param checkMiniApp 是否检查自身是否小程序
     */
    public void execLoadUrl(final String url, boolean checkMiniApp) {
        // Steps run in this order: drop empty URLs or a missing web view, let the mini-app
        // interceptor take the URL, update the page id if one is registered for it, report the
        // load start, and only then post the real load to the UI thread.
        LogUtils.info("h5_pkg", "execLoadUrl" + url);
        if (TextUtils.isEmpty(url) || mWebView == null) {
            return;
        }
        // When the interceptor returns true it has taken over the URL, so no page id update,
        // statistics report or web view load follows.
        if (checkMiniApp && MiniAppUrlUtils.interceptUrl(this, url, true)) {
            return;
        }
        Integer pageId = PageIdRegistry.getInstance().getPageId(url);
        if (pageId != null) {
            updatePageId(pageId);
        }
        onPageStartLoad(url);
        postOnUi(new Runnable() {
            public void run() {
                // 加载url之前移除JS接口
                WebViewCompat.removeJavascriptInterface(mWebView);
                // Each load starts by removing the JavaScript interface through the compat helper.
                // The extra bridge is bound again only when the URL's host passes isWebankHost.
                try {
                    if (LogUtils.DEBUG) {
                        LogUtils.trace("FeeInterceptWebFragment", url);
                    }
                    if (isWebankHost(url)) {
                        WebankBridge.getInstance().bind(mWebView, getApplicationContext());
                    }
                    // A NullPointerException from these steps is caught and printed only in debug
                    // builds, so in that case the load is skipped without notice.
                    mWebView.loadUrl(url);
                } catch (NullPointerException e) {
                    if (LogUtils.DEBUG) {
                        LogUtils.printMessage(Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    private static boolean isWebankHost(String url) {
        try {
            // Compares the parsed host, ignoring case, with one fixed host. A URL with no host, or
            // any parse exception, gives false.
            String host = Uri.parse(url).getHost();
            return host != null && "ida.webank.com".equalsIgnoreCase(host);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否登陆了
     *
     * @return
     */
    protected boolean isLoggedIn() {
        // Reflects only login broadcasts received while the receiver was registered, not the
        // account state when the fragment was created.
        return loginSuccess;
    }


    class LoginPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // buy_vip_success notifies with false, which gives rechargeType 1, and
            // user_pay_finished with true, which gives rechargeType 2. Other actions reaching this
            // receiver are ignored.
            String action = intent.getAction();
            if ("com.zaltatro.android.action.buy_vip_success".equals(action)) {
                notifyRechargeSuccess(false);
            } else if ("com.zaltatro.android.action.user_pay_finished".equals(action)) {
                notifyRechargeSuccess(true);
            } else if ("com.zaltatro.android.user_login_success".equals(action)) {
                String realNameToken = intent.getStringExtra("key_real_name_verity_token");
                if (!TextUtils.isEmpty(realNameToken)) { //是否登录过，通过用户token来确定
                    loginSuccess = true;
                }
            }
        }
    }

    /**
     * 充值成功后通知H5页面
     */
    protected void notifyRechargeSuccess(boolean isPrivilegeRecharge) {
        // For example, a privilege recharge sends an object with status 1, renewType 1 and
        // rechargeType 2 to the page's rechargeStatus function. If building the object fails, the
        // call is made with an empty argument.
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", 1);
            jsonObject.put("renewType", 1);
            if (isPrivilegeRecharge) {
                jsonObject.put("rechargeType", 2);
            } else {
                jsonObject.put("rechargeType", 1);
            }
            result = jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        loadUrl(wrapJsUrl("javascript:KgWebMobileCall.rechargeStatus(" + result + ")"));
        if (LogUtils.DEBUG) {
            LogUtils.trace(logTag, "AbsFlexoLogicFragment callRechargeSuccessed!, resultStr@" + result);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back handling order: leave video full screen first. Then, when custom back is on,
            // let the deep link manager take the key, or else run the title bar back listener; if
            // that listener throws, the key falls through to the superclass. When custom back is
            // off, the key is consumed and nothing else happens.
            case KeyEvent.KEYCODE_BACK:
                if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
                    mVideoPlayer.exitFullScreen();
                    return true;
                } else if (isCustomBackEnabled()) {
                    if (DeepLinkManager.isEnabled() && DeepLinkManager.getInstance().shouldHandleBack(this)) {
                        DeepLinkManager.getInstance().handleBack(getActivity());
                        return true;
                    } else {
                        try {
                            getTitleDelegate().getOnBackClickListener().onBackClick(getView());
                            return true;
                        } catch (Exception e) {
                            LogUtils.printError(e);
                        }
                    }
                } else {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开H5页面
     */
    protected void openH5Page(String url) {
        // Null or empty URLs are ignored, and the page title is always the fixed string shown.
        if (url != null && !TextUtils.isEmpty(url))
            NavigationMoreUtils.startWebPage(getContext(), "H5页面", url);
    }

    /**
     * 统计跳转加载信息
     */
    @Override
    public void onLoadFinishCallback(String url) {
        // The load-info hooks below all do nothing until enableLoadInfoStatistics has created the
        // delegate.
        if (mLoadInfoDelegate != null) {
            mLoadInfoDelegate.onLoadFinish(url);
        }
    }

    /**
     * 当页面开始加载
     */
    protected void onPageStartLoad(String url) {
        // Only URLs beginning with http, which includes https, are reported. javascript: calls
        // loaded through execLoadUrl, such as the recharge and page-status notices, are therefore
        // not counted.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (mLoadInfoDelegate != null) {
                mLoadInfoDelegate.onLoadStart(this, url, getLoadType());
            }
        }

    }

    /**
     * 当切换Tab时上传取消上一Tab页面加载信息
     */
    @Override
    public void onTabSwitchCallback(int tabIndex) {
        // A tab switch cancels the pending report; tabIndex is not used.
        if (mLoadInfoDelegate != null) {
            mLoadInfoDelegate.cancel();
        }
    }

    /**
     * 当页面加载失败被触发,移除加载信息
     */
    @Override
    protected void onPageFinishWithError() {
        if (mLoadInfoDelegate != null) {
            mLoadInfoDelegate.onLoadError();
        }
    }

    /**
     * 开启加载信息统计，默认关闭
     */
    public void enableLoadInfoStatistics() {
        // Each call replaces any existing delegate with a new one.
        mLoadInfoDelegate = new LoadInfoDelegate();
    }

    /**
     * 取消加载信息上传
     *
     * @see AbsFlexoLogicFragment#onPause() ;
     */
    protected void cancelLoadInfo() {
        if (mLoadInfoDelegate != null) {
            mLoadInfoDelegate.cancel();
        }
    }

    @Override
    public int loadPreferPageID() {
        // Defaults for the prefer-page callback: no page id and no URL.
        return 0;
    }

    @Override
    public String loadPreferUrl() {
        return null;
    }

    /**
     * Load type sent with each load start report; it is 0 unless a subclass overrides it.
     */
    public int getLoadType() {
        return 0;
    }
}
