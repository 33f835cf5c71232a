package com.zaltatro.common.useraccount.app.pwapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.AppInfoUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.fanxing.core.common.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QuickLoginManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile QuickLoginManager instance;
    private LoginView view;
    private LoginListener listener;
    private KugouAccountInfo accountInfo;
    private int loginState = 1;
    /**
     * Set to true when handleLoginIntent starts a PwAppLogin; only the built-in fallback callback
     * sets it back to false.
     */
    public boolean loggingIn;
    /**
     * Becomes true only when readAccountData parses a positive kg_userId.
     */
    boolean accountValid = false;

    private QuickLoginManager() {
    }

    /**
     * The first check keeps later calls lock-free, and the second check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static QuickLoginManager getInstance() {
        if (instance == null) {
            synchronized (QuickLoginManager.class) {
                if (instance == null) {
                    instance = new QuickLoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * The next getInstance builds a fresh instance with loginState 1, no view and no account;
     * holders of the old reference keep using it.
     */
    public static synchronized void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public void setView(LoginView view) {
        this.view = view;
    }

    public LoginView getView() {
        return this.view;
    }


    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public int getLoginState() {
        return this.loginState;
    }

    public void resetLoginState() {
        this.loginState = 1;
    }

    public KugouAccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * The just("") value only triggers the chain. readAccountData runs on Schedulers.io() because
     * it touches PackageManager, another package's preferences and external storage, and the
     * result comes back on the main thread, where view calls are made.
     */
    public void startQuickLogin() {
        view.showMessage(R.string.v8_kg_logining_wait);
        Observable<String> async = Observable.just("");
        Scheduler scheduler = Schedulers.io();
        async.subscribeOn(scheduler).map(new Func1<String, LoginResult>() {
            @Override
            public LoginResult call(String s) {
                return readAccountData();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LoginResult>() {
            @Override
            public void call(LoginResult result) {
                // If the screen detached while reading, the result is dropped without touching the
                // view.
                if (view.isAttached()) {
                    view.hideLoading();
                    // success is true whenever the JSON parses, whether or not accountValid was
                    // set.
                    if (result.success) {
                        launchKugouLogin();
                    } else {
                        view.showError(result.message);
                    }
                }
            }
        });
    }

    /**
     * Checks support, then that account text exists, then parses it; each failure yields success
     * false with a user-facing message. Writes accountInfo and SettingsStore as side effects.
     */
    public LoginResult readAccountData() {
        String str;
        LoginResult result;
        if (!QuickLoginUtil.isQuickLoginSupported()) {
            str = "没有检测到酷狗音乐或版本过旧";
            result = new LoginResult(false, str);
        } else {
            String accountInfo = QuickLoginUtil.readAccountInfo();
            boolean hasAccountInfo = !TextUtils.isEmpty(accountInfo);
            if (!hasAccountInfo) {
                str = "酷狗音乐没有登录或与当前版本不兼容";
                result = new LoginResult(false, str);
            } else {
                try {
                    if (LogUtils.isDebugEnabled()) {
                        LogUtils.debug("torahlog KugouQuickLogin", "readKugouLoginData2 - json:" + accountInfo);
                    }
                    // optLong and optString return 0 or an empty string for missing keys, so only
                    // text that is not a JSON object reaches the catch. For example,
                    // {"kg_userId":0} gives success true but leaves accountValid false.
                    JSONObject object = new JSONObject(accountInfo);
                    KugouAccountInfo info = new KugouAccountInfo();
                    info.userId = object.optLong("kg_userId");
                    info.appId = object.optString("appid");
                    info.name = object.optString("kg_name");
                    info.nickname = object.optString("kg_nickname");
                    info.imageUrl = object.optString("kg_img");
                    this.accountInfo = info;
                    // handleLoginIntent runs after the companion app returns and reads these ids
                    // back from SettingsStore, so they are persisted only for a real user id.
                    if (this.accountInfo.userId > 0) {
                        SettingsStore.getInstance().putString("kugou_login_appid", this.accountInfo.appId);
                        SettingsStore.getInstance().putLong("kugou_login_kugouid", this.accountInfo.userId);
                        this.accountValid = true;
                    }
                    result = new LoginResult(true, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    str = "获取酷狗音乐登录信息失败";
                    result = new LoginResult(false, str);
                }
            }
        }
        return result;
    }

    private void launchKugouLogin() {
        PackageManager packageManager = KGCommonApplication.getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kugou://start.quicklogin"));
        // Kugou reports the result back through the pwapp scheme
        intent.putExtra("quick_login_uri", "pwapp://result.quicklogin");
        intent.putExtra("quick_login_app_name", AppInfoUtils.getAppName(KGCommonApplication.getContext()));
        intent.putExtra("quick_login_source", 0);
        boolean isInstalled = !packageManager.queryIntentActivities(intent, 0).isEmpty();
        if (isInstalled) {
            try {
                view.getAttachActivity().startActivity(intent);
                return;
            } catch (SecurityException e) {
                e.printStackTrace();
                ToastUtils.showFailure(view.getAttachActivity(), "启动酷狗失败，请使用其他方式登录");
            }

        } else {
            ToastUtils.showFailure(view.getAttachActivity(), "启动酷狗失败，请使用其他方式登录");
        }
    }

    public boolean isQuickLoginAvailable() {
        return QuickLoginUtil.hasAccountInfo();
    }

    /**
     * Acts only on pwapp-scheme intents while an activity is attached; anything else is ignored
     * with no callback. Non-empty params start the login, and empty params with quick=true only
     * show a toast.
     */
    public void handleLoginIntent(Intent intent) {
        Uri data = null;
        if (intent != null) {
            data = intent.getData();
        }
        if (data != null && TextUtils.equals(data.getScheme(), "pwapp")) {
            String params = intent.getStringExtra("params");
            boolean fromQuick = intent.getBooleanExtra("quick", false);
            if (view != null && view.getAttachActivity() != null) {
                if (params != null && params.length() > 0) {
                    loggingIn = true;
                    clearPendingLogin();
                    // params arrives Base64-encoded; the decoded text is passed unparsed to
                    // PwAppLogin.
                    final String form = new String(Base64.decode(params, Base64.DEFAULT));
                    if (LogUtils.isDebugEnabled()) {
                        LogUtils.debug("torahlog", "酷狗传回消息 json = " + form);
                    }
                    // These defaults apply when readAccountData never stored ids.
                    final String appId = SettingsStore.getInstance().getString("kugou_login_appid", "1005");
                    final long kugouId = SettingsStore.getInstance().getLong("kugou_login_kugouid", 0L);
                    // The stored listener wins. Otherwise this fallback clears loggingIn and shows
                    // the error message, reading view when the callback fires.
                    final LoginListener callback = this.listener != null ? this.listener : new LoginListener() {
                        @Override
                        public void onSuccess(LoginSuccess success) {
                            loggingIn = false;
                            resetLoginFlag();
                        }

                        @Override
                        public void onError(int i, String errMsg, String data) {
                            loggingIn = false;
                            resetLoginFlag();
                            ToastUtils.show(view.getAttachActivity(), errMsg);
                        }
                    };
                    // login makes its API call on whatever thread runs it, so it is posted to
                    // UiWorker. view and accountInfo are read when the runnable runs, not when it
                    // is posted.
                    UiWorker.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            new PwAppLogin(view.getAttachActivity(), kugouId, form, appId)
                                    .setListener(callback)
                                    .login(accountInfo);
                        }
                    });
                } else {
                    if (fromQuick) {
                        ToastUtils.show(view.getAttachActivity(), "取消授权");
                    }

                }
            }
        }
    }

    private void clearPendingLogin() {

    }

    private void resetLoginFlag() {

    }

    public static class LoginResult {
        public boolean success;
        public String message;

        public LoginResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    public interface LoginView {
        void showMessage(int msg);

        void showError(String msg);

        void hideLoading();

        FragmentActivity getAttachActivity();

        boolean isAttached();
    }

    /**
     * Filled from the JSON keys kg_userId, appid, kg_name, kg_nickname and kg_img.
     */
    public static class KugouAccountInfo {
        public long userId;
        public String appId;
        public String name;
        public String nickname;
        public String imageUrl;
    }


}
