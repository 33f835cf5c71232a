/*
 * Builds the urls of pages the music app serves as web pages and opens each through
 * NavigationMoreUtils.startWebPage. Each page lands on the page stack when one is shown, and in a
 * new-task page activity otherwise. Methods that take a fragment use its activity as context, and
 * those without one use the application context. Login and the system app settings are the only
 * entries that open native screens.
 */
package com.zaltatro.android.app;

import static com.zaltatro.android.app.NavigationMoreUtils.H5_HOST;
import static com.zaltatro.android.app.NavigationMoreUtils.startWebPage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * Opening the app's pages from anywhere; pages that the music app serves open as web pages.
 */
public class NavigationUtils {

    public static void startLogin(AbsFrameworkFragment fragment, String source, Integer requestCode) {
        // A null source is replaced by "H5" before KGSystemUtil opens the login page.
        KGSystemUtil.startLoginFragment(fragment.getActivity(), false, source == null ? "H5" : source);
    }

    public static void startMusicFeeTab(AbsFrameworkFragment fragment, String categoryName) {
        // A null categoryName becomes an empty category value. Any other name is percent-encoded,
        // so "a&b" is sent as a%26b and stays one value.
        startWebPage(fragment.getActivity(), "音乐包", H5_HOST + "vip/musicpack.html?category=" + Uri.encode(categoryName == null ? "" : categoryName));
    }

    public static void startWishSongsFragment(AbsFrameworkFragment fragment) {
        startWebPage(fragment.getActivity(), "心愿歌单", H5_HOST + "wish/index.html");
    }

    /** The web sign-in check (path: where it was asked). */
    public static void startH5Auth(String path) {
        // With no fragment at hand, the application context is passed, so without a page stack the
        // page opens in a new task.
        startWebPage(KGCommonApplication.getContext(), "授权", H5_HOST + "auth/index.html?from=" + Uri.encode(path));
    }

    public static void startCommissionTask(Context context) {
        startWebPage(context, "赚佣金", H5_HOST + "commission/index.html");
    }

    /** Mobile top-up; carrier is cmm, unc or ctm (or null when not known). */
    public static void startMobileCharge(String carrier, String number) {
        // Each null becomes an empty value, so the url always carries both the carrier= and
        // number= keys.
        startWebPage(KGCommonApplication.getContext(), "话费充值", H5_HOST + "mobilecharge/index.html?carrier="
                + Uri.encode(carrier == null ? "" : carrier) + "&number=" + Uri.encode(number == null ? "" : number));
    }

    /** The system's settings of this app. */
    public static void startSysConfig() {
        Context context = KGCommonApplication.getContext();
        // The package: uri names this app, so the system opens its details screen. NEW_TASK is
        // needed because the application context isn't an activity.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startKuqun(AbsFrameworkFragment fragment, String from, boolean newInstance) {
        startWebPage(fragment.getActivity(), "酷群", H5_HOST + "kuqun/index.html?from=" + Uri.encode(from));
    }

    public static void startNearby(AbsFrameworkFragment fragment, boolean newInstance) {
        startWebPage(fragment.getActivity(), "附近", H5_HOST + "nearby/index.html");
    }

    public static void startNearbyAlbum(AbsFrameworkFragment fragment) {
        startWebPage(fragment.getActivity(), "附近的专辑", H5_HOST + "nearby/album.html");
    }

    public static void startNearbyKuqun(AbsFrameworkFragment fragment) {
        startWebPage(fragment.getActivity(), "附近的群", H5_HOST + "nearby/kuqun.html");
    }

    public static void startCarModeSetting(AbsFrameworkFragment fragment) {
        startWebPage(fragment.getActivity(), "驾驶模式", H5_HOST + "carmode/index.html");
    }

    public static void startSearchFragment(AbsFrameworkFragment fragment, String source) {
        // A null fragment falls back to the application context, and a null source becomes an
        // empty value.
        startWebPage(fragment == null ? KGCommonApplication.getContext() : fragment.getActivity(), "搜索",
                H5_HOST + "search/index.html?source=" + Uri.encode(source == null ? "" : source));
    }

    /** The skin centre; source and tab say where it was opened from and which tab it shows. */
    public static void startSkinFragment(AbsFrameworkFragment fragment, int source, int tab, Bundle args) {
        // source and tab are written as plain decimal numbers: source 2 and tab 1 give
        // skin/index.html?source=2&tab=1.
        startWebPage(fragment.getActivity(), "皮肤", H5_HOST + "skin/index.html?source=" + source + "&tab=" + tab);
    }

    /** A song's comments; autoPlay plays the song, isNewSong shows the new-song comments. */
    public static void startSongCommentFragment(AbsFrameworkFragment fragment, String songName, long mixSongId,
                                                String hash, String source, boolean autoPlay, boolean isNewSong) {
        // The song name becomes the page title, and hash and source are percent-encoded. The
        // booleans become 1 or 0, so autoPlay true and isNewSong false end the url in
        // &autoplay=1&newsong=0.
        startWebPage(fragment.getActivity(), songName, H5_HOST + "comment/song.html?mixsongid=" + mixSongId
                + "&hash=" + Uri.encode(hash) + "&source=" + Uri.encode(source) + "&autoplay=" + (autoPlay ? 1 : 0)
                + "&newsong=" + (isNewSong ? 1 : 0));
    }

    /** The new songs' first-release ranking. */
    public static void startNewSongRankFragment(AbsFrameworkFragment fragment) {
        startWebPage(fragment.getActivity(), "新歌首发榜", H5_HOST + "rank/newsong.html");
    }
}
