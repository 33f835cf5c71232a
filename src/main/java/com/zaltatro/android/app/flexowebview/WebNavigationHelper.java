/*
 * Static entry points that the web page's bridge calls to open addresses, schemes, app pages and
 * dialogs. Every opener ignores a null context or an empty address. Other web pages open either as
 * KGFelxoWebFragment in the app's stack or as KGFlexoWebActivity. App pages are looked up by class
 * name and must be Fragment subclasses. The logout dialog and the mini-app page starters also live
 * here.
 */
package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.useraccount.event.AccountChangeEvent;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.popdialogs.PopDialog;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.fees.PlaybackCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.userinfo.store.UserInfoManager;
import com.zaltatro.common.utils.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the web pages send the user: other web pages (in the app's page stack, in a page of their
 * own, or in the browser), other apps by scheme, and the app's own pages by class name.
 */
public class WebNavigationHelper {

    /** The progress of a page that waits on a dialog's action. */
    public interface DialogCallback {
        boolean isProgressShowing();

        void showProgress();

        void dismissProgress();
    }

    /**
     * Passes calls to a callback that may be null: with none, isProgressShowing is false and the
     * other calls do nothing.
     */
    public static class DialogCallbackWrapper implements DialogCallback {
        private final DialogCallback callback;

        public DialogCallbackWrapper(DialogCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean isProgressShowing() {
            return callback != null && callback.isProgressShowing();
        }

        @Override
        public void showProgress() {
            if (callback != null) {
                callback.showProgress();
            }
        }

        @Override
        public void dismissProgress() {
            if (callback != null) {
                callback.dismissProgress();
            }
        }
    }

    /** The page's state as it is told to the page: 1 the page is shown, 0 the page is left. */
    public static String getPageStatus(int type) {
        // The same status builder that a mini-app uses for its empty answers. The type becomes the
        // status code.
        return KugouTingWebLogic.status(type, null, null);
    }

    /** In the app's page stack, above the page. */
    public static void openInner(AbsFrameworkFragment fragment, String url) {
        if (fragment == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("web_url", url);
        args.putString("from_type", "from_h5");
        // Started through the given fragment, so the new page is stacked above it.
        fragment.startFragment(KGFelxoWebFragment.class, args);
    }

    /** In a web page activity of its own. */
    public static void openUrlByActivity(Activity activity, String url) {
        // Same path as openUrlByContext. An activity context starts the page in the current task.
        openUrlByContext(activity, url);
    }

    public static void openUrlByContext(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = KGFlexoWebActivity.createIntent(context, url, null);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** In the browser. */
    public static void openOuter(Context context, String url) {
        // The browser, the two scheme openers and every ACTION_VIEW target go through openScheme.
        // The system picks the app from the address's scheme.
        openScheme(context, url);
    }

    public static void openSchemeByContext(Context context, String url) {
        openScheme(context, url);
    }

    public static void openSchemeByActivity(Activity activity, String url) {
        openScheme(activity, url);
    }

    private static void openScheme(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(e);
        }
    }

    /** A page of the app's stack; newInstance opens it even above a page with the same address. */
    public static void openPageByUrl(Activity activity, boolean newInstance, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("web_url", url);
        args.putBoolean("flag_new_instance", newInstance);
        // Started through FragmentUtils rather than a given fragment. The key "flag_new_instance"
        // carries the newInstance choice.
        FragmentUtils.startFragment(KGFelxoWebFragment.class, args);
    }

    /** A see-through page over the current one, for the page's dialogs. */
    public static void openDialogByUrl(Activity activity, boolean newInstance, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle args = new Bundle();
        // The page is transparent and never gets a playing bar, so it shows as a layer over the
        // current screen.
        args.putBoolean("extra_full_page_transparent", true);
        args.putBoolean("felxo_fragment_has_playing_bar", false);
        activity.startActivity(KGFlexoWebActivity.createIntent(activity, url, args));
    }

    /** Plays the audio file at url (a path on the phone) in the app's player. */
    public static void playByUrl(AbsBaseActivity activity, String url, Initiator initiator, String pageName,
                                 PlaybackCallback callback, DelegateFragment fragment) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only the path and the playback callback reach the player service.
        com.zaltatro.framework.service.util.PlaybackServiceUtil.playLocalFile(url, callback);
    }

    public static void openByFragment(DelegateFragment fragment, Bundle args, String pageName) {
        // openByFragment always opens a new instance; startByFragment sets the flag to false. Both
        // go through startPage.
        startPage(fragment, args, pageName, true);
    }

    public static void showByFragment(DelegateFragment fragment, Bundle args, String pageName) {
        Class<? extends Fragment> page = pageClass(pageName);
        if (page != null) {
            // Switched to through FragmentUtils with args as given, which may be null. No
            // new-instance flag is set.
            FragmentUtils.switchToFragment(page, args);
        }
    }

    public static void startByFragment(DelegateFragment fragment, Bundle args, String pageName) {
        startPage(fragment, args, pageName, false);
    }

    private static void startPage(DelegateFragment fragment, Bundle args, String pageName, boolean newInstance) {
        Class<? extends Fragment> page = pageClass(pageName);
        if (page == null) {
            return;
        }
        // A caller's bundle is changed in place, since the flag is written into it.
        Bundle bundle = args == null ? new Bundle() : args;
        bundle.putBoolean("flag_new_instance", newInstance);
        // A live fragment starts the page above itself. Otherwise FragmentUtils starts it.
        if (fragment != null && fragment.isAlive()) {
            fragment.startFragment(page, bundle);
        } else {
            FragmentUtils.startFragment(page, bundle);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Fragment> pageClass(String pageName) {
        // pageName must be a fully qualified class name of a Fragment subclass. An empty name, a
        // missing class or, for example, an activity class name gives null, and nothing opens.
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        try {
            Class<?> page = Class.forName(pageName);
            // The unchecked cast holds because isAssignableFrom has just confirmed the type.
            return Fragment.class.isAssignableFrom(page) ? (Class<? extends Fragment>) page : null;
        } catch (ClassNotFoundException e) {
            LogUtils.logError(e);
            return null;
        }
    }

    /** Asks, then signs the user out. */
    public static void showLogoutDialog(final Activity activity, final DialogCallback callback) {
        // No dialog opens when the user is not signed in.
        if (activity == null || !EnvironmentUtils.isLogin()) {
            return;
        }
        new PopDialog.PopDialogBuilder(activity).setTitleVisible(false).setMessage("确定退出登录？")
                .setNegativeText("取消").setPositiveText("退出")
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onPositiveClick() {
                        // callback must not be null: pass a DialogCallbackWrapper to allow none.
                        // Progress wraps the synchronous clear, then AccountChangeEvent is posted
                        // on the default EventBus.
                        callback.showProgress();
                        UserInfoManager.getInstance().clearUserInfo(EnvironmentUtils.getUserId());
                        callback.dismissProgress();
                        EventBus.getDefault().post(new AccountChangeEvent());
                    }

                    @Override
                    public void onOptionClick(DialogOption option) {
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }).build().show();
    }

    /** The mini-app's voice sign-in page; param holds its address. */
    public static void startAuthVoice(DelegateFragment fragment, Activity activity, String param) {
        // All three starters differ only in the title passed on. The fragment and activity
        // arguments play no part.
        startMiniAppPage(param, "语音认证");
    }

    public static void startTicketPay(DelegateFragment fragment, Activity activity, String param) {
        startMiniAppPage(param, "购票支付");
    }

    public static void startMusicPicker(DelegateFragment fragment, Activity activity, String param) {
        startMiniAppPage(param, "选择音乐");
    }

    private static void startMiniAppPage(String param, String title) {
        String url;
        try {
            // param is a JSON object with a "url" key. Text that does not parse, or that the
            // constructor rejects with a NullPointerException, opens nothing.
            url = new JSONObject(param).optString("url");
        } catch (JSONException | NullPointerException e) {
            return;
        }
        // A missing "url" key gives an empty string from optString, which also opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("web_url", url);
        args.putString("web_title", title);
        // Mini-app pages open in the app's stack with a fixed title and without the playing bar.
        args.putBoolean("felxo_fragment_has_playing_bar", false);
        FragmentUtils.startFragment(KGFelxoWebFragment.class, args);
    }
}
