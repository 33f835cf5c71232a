/*
 * Sends the entries of the "more" menu to their screens. Most of them build a url on H5_HOST and
 * go through startWebPage. That method is also the shared path for NavigationUtils, EntryNavigator
 * and EqNavigator, so its choice between the page stack and a page activity decides where all of
 * those pages appear. The other entries start native activities or hand a class name to
 * WebNavigationHelper.
 */
package com.zaltatro.android.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.about.AboutFragment;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.android.app.flexowebview.WebNavigationHelper;
import com.zaltatro.android.useraccount.UserAccountSettingActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentUtils;

/**
 * Opening the pages of the "more" menu: settings, about, account, the message centre, and the
 * pages that the music app serves as web pages.
 */
public class NavigationMoreUtils {
    /** The host of the music app's web pages. */
    public static final String H5_HOST = "https://h5.musicapp.example/";

    /** A web page in the app's page stack, or in a page activity when no stack is shown. */
    public static void startWebPage(Context context, String title, String url) {
        // A null or empty url returns before anything is built, while a null title is passed on as
        // it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // When a current fragment is shown, the page is pushed onto that stack with url and title
        // in its arguments. Context isn't read on this path, so even a null context opens the
        // page.
        if (FragmentUtils.getCurrentFragment() != null) {
            Bundle args = new Bundle();
            args.putString("web_url", url);
            args.putString("web_title", title);
            FragmentUtils.startFragment(KGFelxoWebFragment.class, args);
        } else if (context != null) {
            // Without a current fragment, the page gets its own activity. The url goes to
            // createIntent and only the title travels in args, and a null context opens nothing.
            Bundle args = new Bundle();
            args.putString("web_title", title);
            Intent intent = KGFlexoWebActivity.createIntent(context, url, args);
            // NEW_TASK lets a non-activity context, such as the application context some callers
            // pass, start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** The message centre, on the given tab. */
    public static void startMessageCenter(AbsFrameworkFragment fragment, int tab) {
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        // The tab index reaches the message-centre fragment through args, and the fragment is
        // named by its class name.
        WebNavigationHelper.startByFragment(null, args, "com.zaltatro.android.app.pw.PWSystemMessageFragment");
    }

    public static void startSettingFragment(AbsFrameworkFragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), UserAccountSettingActivity.class));
    }

    public static void startUserInfo(Context context) {
        Intent intent = new Intent(context, UserAccountSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startAboutUs(Context context) {
        Intent intent = new Intent(context, AboutFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The app's page in the app store, where a newer version is offered. */
    public static void checkUpdate(Context context) {
        // Builds the store link from this app's own package name.
        WebNavigationHelper.openSchemeByContext(context, "market://details?id=" + context.getPackageName());
    }

    /** The free-traffic (monthly data) offer. */
    public static void startMonthlyTrafficActivity(Context context) {
        startWebPage(context, "听歌免流", H5_HOST + "traffic/index.html");
    }

    public static void startRingFragment(AbsFrameworkFragment fragment) {
        startWebPage(fragment.getActivity(), "铃声", H5_HOST + "ring/index.html");
    }

    public static void startFeedbackFragment(AbsFrameworkFragment fragment, String from, String sourcePath) {
        // Both values are percent-encoded, so an &, = or space can't split the query. A null
        // sourcePath becomes an empty source value.
        startWebPage(fragment.getActivity(), "意见反馈", H5_HOST + "feedback/index.html?from=" + Uri.encode(from)
                + "&source=" + Uri.encode(sourcePath == null ? "" : sourcePath));
    }
}
