/*
 * Handles calls coming from a web page: opening the bank card bind or unbind screen, and
 * dispatching setting requests by a numeric type. handleRequest parses the request, runs the
 * matching action and returns a small JSON reply holding status and type, plus a cache size for
 * type 6. Cache clearing and the youth mode check finish later. Clearing reports back by loading a
 * JavaScript callback into the WebLoader, while the youth mode toggle uses a static flag so only
 * one request runs at a time.
 */
package com.zaltatro.android.app.pw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.about.AboutFragment;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.app.pw.bindcard.PWWithdrawBindBankFragment;
import com.zaltatro.android.app.pw.bindcard.PWunBindBankFragment;
import com.zaltatro.android.app.setting.PWParentalPatternStateActivity;
import com.zaltatro.android.app.setting.youthmode.YouthModeApi;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.setting.activity.SettingMsgFragment;
import com.zaltatro.android.setting.activity.privacy.PrivacySettingsActivity;
import com.zaltatro.android.setting.cache.CacheCleaner;
import com.zaltatro.android.userCenter.BlackListActivity;
import com.zaltatro.android.userCenter.UserCenterUtil;
import com.zaltatro.android.useraccount.UserAccountSettingActivity;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.constant.PathConstants;
import com.zaltatro.common.entity.CommonResponse;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.userinfo.store.UserInfoManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileEntry;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PreferenceUtil;
import com.zaltatro.common.utils.StringUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.WebLoader;
import com.zaltatro.framework.common.utils.FileSizeUtil;
import com.zaltatro.framework.common.utils.ImageCacheManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PWJsBridge {
    /**
     * JS跳转到绑定银行卡页面
     */
    public static void jumpToBindBankPage(Activity activity, String data) {
        LogUtils.logDebug("dev jumpToBindBankPage");
        String realName = "";
        String type = "";
        String cardInfoData = "";
        try {
            // Fields are read in order, so if unbindData is missing, getJSONObject throws after
            // realName and type are already set and cardInfoData stays empty. Invalid JSON leaves
            // all three empty.
            JSONObject jsonObject = new JSONObject(data);
            realName = jsonObject.optString("realName");
            type = jsonObject.optString("type");
            cardInfoData = jsonObject.getJSONObject("unbindData").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only type "unbind" opens the unbind page. Any other value, including an empty one after
        // a parse failure, opens the bind page with the real name under a different key.
        if (TextUtils.equals(type, "unbind")) {
            Bundle data1 = new Bundle();
            data1.putString("KEY_REAL_NAME", realName);
            data1.putString("KEY_CARD_INFO", cardInfoData);
            FragmentUtils.startFragment(PWunBindBankFragment.class, data1);
        } else {
            Bundle data1 = new Bundle();
            data1.putString("Key_CardName", realName);
            FragmentUtils.startFragment(PWWithdrawBindBankFragment.class, data1);
        }


    }


    /**
     * JS 跳转到相应页面
     */
    public static String handleRequest(String requestData, DelegateFragment fragment, WebLoader call) {
        // type stays 0 when the request is not valid JSON, so the reply is then status 1 with type
        // 0.
        int type = 0;
        Activity activity = fragment.getActivity();

        try {
            JSONObject jsonObject = new JSONObject(requestData);
            type = jsonObject.optInt("type");
            switch (type) {
                // 账号设置
                case 1:
                    openAccountSettings(activity);
                    break;
                // 青少年模式
                case 2:
                    // The reply for type 2 is returned at once, before the youth mode status is
                    // fetched or the next screen shows.
                    toggleParentalMode(fragment, jsonObject);
                    return buildResult(1, 2, "");
                // 消息设置
                case 3:
                    openMessageSettings(activity);
                    break;
                // 黑名单
                case 4:
                    Intent myIntent = new Intent(activity, BlackListActivity.class);
                    activity.startActivity(myIntent);
                    break;
                // 关于
                case 5:
                    openAboutPage(activity);
                    break;
                // 获取缓存大小
                case 6:
                    // Type 6 is the only case whose reply carries a cache value: status 1, type 6
                    // and the formatted size.
                    return buildResult(1, 6, getCacheSize(activity));
                // 清除缓存
                case 7:
                    // Only the start of cache clearing happens here. The page learns of completion
                    // through the settingCallback script loaded by clearCache, while this method
                    // still returns the plain type 7 reply.
                    clearCache(activity, call);
                    break;
                // 清除用户信息
                case 8:
                    clearUserInfo();
                    break;
                // 隐私设置
                case 9:
                    Intent intent = new Intent(activity, PrivacySettingsActivity.class);
                    intent.putExtra("enter_type", "setting");
                    activity.startActivity(intent);
                    break;
                default:
                    break;
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return buildResult(1, type, "");
    }


    /**
     * Every caller in this class passes status 1. cache is added only when it is non-empty, so
     * every reply except type 6 holds just status and type.
     */
    private static String buildResult(int status, int type, String cache) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            object.put("type", type);
            if (!TextUtils.isEmpty(cache)) {
                object.put("cache", cache);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    public static void openAboutPage(Activity activity) {
        Intent intent = new Intent(activity, AboutFragment.class);
        activity.startActivity(intent);
    }

    public static void clearCache(final Context context, final WebLoader call) {
        // CacheCleaner.clearAll runs on the io scheduler because observeOn comes before map; the
        // result then moves to the main thread for the WebLoader call and the toast.
        Observable.just("").observeOn(Schedulers.io())
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        return clearLocalCache(s);
                    }

                    public Object clearLocalCache(String s) {
                        CacheCleaner.clearAll(context);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // With no WebLoader the cache is still cleared, but neither the callback
                        // nor the toast is shown.
                        if (call != null) {
                            String s = String.format("javascript:KgWebMobileCall.settingCallback(%s)", buildResult(1, 7, ""));
                            call.loadUrl(s);
                            ToastUtil.show(context, "清除缓存成功");
                        }

                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        // A failure during clearing is only logged with its stack trace, and the
                        // page gets no callback.
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {
                        String stackTrace = Log.getStackTraceString(throwable);
                        LogUtils.logError(stackTrace);
                    }
                });
    }

    /**
     * Static, so it is shared by all callers in the process; it is true while a youth mode toggle
     * is in progress.
     */
    private static boolean isRequesting = false;

    public static void toggleParentalMode(final DelegateFragment fragment, JSONObject jsonObject) {
        // A second toggle while the first is still running returns at once and does nothing.
        if (!isRequesting) {
            isRequesting = true;
        } else {
            return;
        }

        JSONObject params = jsonObject.optJSONObject("params");
        boolean noRequest = false;
        if (params != null) {
            noRequest = params.optInt("noRequest") == 1;
        }
        // With noRequest set to 1 in params, the screen opens with youth mode shown as on and no
        // network call is made.
        if (noRequest) {
            PWParentalPatternStateActivity.launch(fragment.getActivity(), true);

            // The flag is released 500 ms later rather than at once, so a repeat call within that
            // window is still ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRequesting = false;
                }
            }, 500);

            return;
        }

        // When offline, the flag is cleared at once so the user can retry after reconnecting.
        if (!DeviceUtils.isNetworkConnected(fragment.getContext())) {
            ToastUtil.showError(fragment.getContext(), "根据政策要求，青少年开关信息需要同步到云端，请联网后重试");

            isRequesting = false;

            return;
        }

        fragment.showProgressDialog();
        YouthModeApi.fetchYouthModeStatus().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onResult((CommonResponse) o);
            }

            public void onResult(CommonResponse<YouthModeApi.YouthModeResult> result) {
                fragment.dismissProgressDialog();
                boolean isSuccess = (result != null && result.isSuccess());

                // On success, the screen opens with the server's state and the value is cached in
                // preferences under key_cache_young_mode_open. Any failure, including a null
                // response, shows a retry toast instead.
                if (isSuccess && result.getData() != null) {
                    boolean youthMode = result.getData().isYouthModel();
                    PWParentalPatternStateActivity.launch(fragment.getActivity(), youthMode);
                    PreferenceUtil.put(KGApplication.getContext(), "key_cache_young_mode_open", result.getData().youthModel);
                } else {
                    ToastUtil.showError(fragment.getContext(), "网络异常，请重试");
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRequesting = false;
                    }
                }, 500);

            }
        });
    }

    public static String getCacheSize(Context context) {
        // 获取外部缓存
        long cacheTmpFileSize = 0;

        // Falls back to the internal cache dir when no external one is returned; if both are null,
        // that part counts as 0.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            externalCacheDir = context.getCacheDir();
        }

        String cacheTmpPath = null;
        if (externalCacheDir != null) {
            cacheTmpPath = externalCacheDir.getPath();
        }
        if (cacheTmpPath != null) {
            cacheTmpFileSize = FileSizeUtil.getSize(new FileEntry(cacheTmpPath));
        }
        long[] kugouCacheSize = FileSizeUtil.getDirStats(PathConstants.KUGOU_CACHE_DIR);
        long[] searchCacheSize = FileSizeUtil.getDirStats(PathConstants.SEARCH_CACHE_DIR);
        long imageCacheSize = ImageCacheManager.getInstance().getCacheSize(65535);
        long[] logCacheSize = FileSizeUtil.getTreeStats(PathConstants.LOG_DIR);

        // Element 1 of each stats array is added to the sizes of the temporary cache and the image
        // cache.
        long showCacheSize = (cacheTmpFileSize + imageCacheSize + kugouCacheSize[1] +
                logCacheSize[1] + searchCacheSize[1]);
        // Totals below 1024, such as 800, are shown as 0 before formatting.
        if (showCacheSize < 1024) {
            showCacheSize = 0;
        }
        return StringUtil.formatSize(showCacheSize);

    }

    public static void openMessageSettings(Context context) {
        context.startActivity(new Intent(context, SettingMsgFragment.class));
    }

    public static void openAccountSettings(Activity activity) {
        if (isNetworkReady(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, UserAccountSettingActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns true only when the network is available and EnvManager reports online. Otherwise it
     * shows a no-network toast or an offline mode dialog and returns false.
     */
    private static boolean isNetworkReady(Activity activity) {
        boolean result = false;
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            ToastUtil.show((Context) activity, R.string.no_network);
        } else if (!EnvManager.isOnline()) {
            DeviceUtils.showOfflineModeDialog(activity);
        } else {
            result = true;
        }
        return result;
    }

    private static void clearUserInfo() {
        // Clears info for the signed-in user id, then resets UserCenterUtil.
        UserInfoManager.getInstance().clearUserInfo(EnvironmentUtils.getUserId());
        UserCenterUtil.reset();
    }

}
