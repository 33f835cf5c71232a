/*
 * Turns a mini-app start request into a page launch in the host app. dispatchStartType reads an
 * int start_type and a params string from the bundle and looks up the framework delegate bound to
 * the task type. It then picks a target by start type: a user profile, search, a web helper flow,
 * tag detail, MV list, ranking list, MV playback, a web page or a chat page. Most open methods
 * parse params as a JSON object and copy its fields into a Bundle under the keys the target page
 * reads; a malformed string is only logged. The user-profile path checks the network first and
 * shares one static loading dialog across calls.
 */
package com.zaltatro.android.app.miniapp.main.stack;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.WebNavigationHelper;
import com.zaltatro.android.app.miniapp.proxy.ProxyTaskEvent;
import com.zaltatro.android.app.miniapp.utils.UserCenterHelper;
import com.zaltatro.android.app.msgchat.ChatFragment;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.mv.ChildMVPlaybackFragment;
import com.zaltatro.android.mv.MVPlayHelper;
import com.zaltatro.android.netmusic.bills.TagDetailFragment;
import com.zaltatro.android.netmusic.bills.rankinglist.RankingSongListFragment;
import com.zaltatro.android.netmusic.mv.MVDetailFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.android.app.child.ChildModeUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.framework.statistics.source.SourceBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小程序页面跳转调度
 */
public class MiniAppPageLauncher {

    /**
     * Shared by openUserProfile calls. It is created with the context of the call that shows
     * loading and dropped when loading hides, so no later call shows another screen's dialog.
     */
    private static KGProgressDialog progressDialog;

    /**
     * Expects a bundle laid out like the one MiniAppTaskDispatcher.startTask builds: an int
     * start_type and a String params. Returns silently when no delegate is bound to taskType. Any
     * start type outside 1 to 11 falls through the switch with no action, and since getInt gives 0
     * for a missing start_type, such a bundle also does nothing.
     */
    public static void dispatchStartType(int taskType, Bundle bundleArgs) {
        int startType = bundleArgs.getInt("start_type");
        String param = bundleArgs.getString("params");
        ViewPagerFrameworkDelegate targetDelegate = FragmentUtils.getDelegate(taskType);
        if(targetDelegate == null) return;
        switch (startType) {
            case 1 :
                // With no connection the profile is not opened; checkNetworkAvailable shows a
                // toast and posts a ProxyTaskEvent for this task instead.
                if(checkNetworkAvailable(taskType)) {
                    openUserProfile(targetDelegate.getContext(), param);
                }
                break;
            case 2 :
                NavigationUtils.startSearchFragment(targetDelegate.getCurrentFragment(), "/每日推荐/搜索");
                break;
            case 3 :
                // Start types 3 to 5 hand only the raw params string to the web helper, not the
                // delegate's fragment or context.
                WebNavigationHelper.startAuthVoice(null, null, param);
                break;
            case 4 :
                WebNavigationHelper.startTicketPay(null, null, param);
                break;
            case 5 :
                WebNavigationHelper.startMusicPicker(null, null, param);
                break;
            case 6:
                openTagDetail(targetDelegate.getCurrentFragment(), param);
                break;
            case 7:
                openMvList(targetDelegate.getCurrentFragment(), param);
                break;
            case 8:
                openRankList(targetDelegate.getCurrentFragment(), param);
                break;
            case 9:
                openMvPlay(targetDelegate.getCurrentFragment(), param);
                break;
            case 10:
                // Start type 10 treats params as a plain URL rather than JSON and opens it in a
                // web fragment with the playing bar turned off.
                Bundle bundle = new Bundle();
                bundle.putString("web_url", param);
                bundle.putBoolean("felxo_fragment_has_playing_bar", false);
                targetDelegate.getCurrentFragment().startFragment(KGFelxoWebFragment.class, bundle);
                break;
            case 11:
                // Start type 11 passes the whole incoming bundle to the chat page; closeWebview
                // true replaces the current fragment instead of pushing a new one on top of it.
                boolean close = bundleArgs.getBoolean("closeWebview");
                if (close) {
                    targetDelegate.getCurrentFragment().replaceFragment(ChatFragment.class, bundleArgs);
                } else {
                    targetDelegate.getCurrentFragment().startFragment(ChatFragment.class, bundleArgs);
                }
                break;
        }
    }


    /**
     * Opens a user center only when params is JSON with a userid. optInt returns Integer.MIN_VALUE
     * when userid is absent or not a number, and that sentinel means nothing opens. Example:
     * {"userid":42,"authorNickname":"a"} opens user 42 with nickname a, and the picture is an
     * empty string from optString.
     */
    public static void openUserProfile(Context targetContext, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            int clickId = jsonObject.optInt("userid", Integer.MIN_VALUE);
            if (clickId != Integer.MIN_VALUE) {
                UserCenterHelper.openUserCenter(clickId,
                        jsonObject.optString("authorNickname"),
                        jsonObject.optString("authorPic"), new UserCenterHelper.LoadingCallback() {
                            @Override
                            public void showLoading() {
                                // The dialog is reused while it exists, so a second showLoading
                                // before hideLoading neither creates nor shows a second dialog.
                                if (progressDialog == null) {
                                    progressDialog = new KGProgressDialog(targetContext);
                                }
                                progressDialog.setCancelable(true);
                                progressDialog.setCanceledOnTouchOutside(true);
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                            }

                            @Override
                            public void hideLoading() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                progressDialog = null;
                            }
                        });
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * Missing JSON fields reach the target page as 0 for ids and as empty strings for the banner
     * and name, because optInt and optString fall back to those values.
     */
    public static void openTagDetail(AbsFrameworkFragment targetFragment, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            int tagId = jsonObject.optInt("tagId");
            int songTag = jsonObject.optInt("songTagId");
            int albumTag = jsonObject.optInt("albumTagId");
            int sTag = jsonObject.optInt("specialTagId");
            String bannerUrl = jsonObject.optString("bannerUrl");
            String tagName = jsonObject.optString("tagName");
            Bundle bundle = new Bundle();
            bundle.putString("title_key", tagName);
            bundle.putInt("current_tag_id", tagId);
            bundle.putString("current_banner_url", bannerUrl);
            bundle.putInt("current_song_tag", songTag);
            bundle.putInt("current_special_tag", sTag);
            bundle.putInt("current_album_tag", albumTag);
            targetFragment.startFragment(TagDetailFragment.class, bundle);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * In child mode the same bundle goes to the child playback page instead of the MV detail page.
     */
    public static void openMvList(AbsFrameworkFragment targetFragment, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            int mvListId = jsonObject.optInt("mvListId");
            String mvListTitle = jsonObject.optString("mvListTitle");
            Bundle bundle = new Bundle();
            bundle.putInt("vid", mvListId);
            bundle.putString("title", mvListTitle);
            bundle.putInt("mv_page_entry_key", 1);
            // This writes into the launching fragment's own arguments rather than the new bundle,
            // so that fragment needs its arguments set.
            targetFragment.getArguments().putString("key_custom_identifier", "MV歌单");
            targetFragment.startFragment(
                    ChildModeUtil.isChildMode() ? ChildMVPlaybackFragment.class : MVDetailFragment.class,
                    bundle
            );
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * Maps JSON names to the ranking page keys: rankDesc goes to rank_description_intro,
     * rankBannerImg to list_image_url and rankImage to detail_image_url.
     */
    public static void openRankList(AbsFrameworkFragment targetFragment, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            int rankId = jsonObject.optInt("rankId");
            int rankType = jsonObject.optInt("rankType");
            String rankName = jsonObject.optString("rankName");
            String rankBannerImg = jsonObject.optString("rankBannerImg");
            String rankImage = jsonObject.optString("rankImage");
            String rankDesc = jsonObject.optString("rankDesc");
            Bundle bundle = new Bundle();
            bundle.putString("rank_name", rankName);
            bundle.putInt("rank_id", rankId);
            bundle.putInt("rank_type", rankType);
            bundle.putString("rank_description_intro", rankDesc);
            bundle.putString("list_image_url", rankBannerImg);
            bundle.putString("detail_image_url", rankImage);
            targetFragment.getArguments().putString("key_custom_identifier", "排行榜");
            targetFragment.startFragment(RankingSongListFragment.class, bundle);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * Wraps the JSON fields in a single MV entry and starts playback of that one-item list; fields
     * missing from the JSON become empty strings.
     */
    public static void openMvPlay(AbsFrameworkFragment targetFragment, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String mvHash = jsonObject.optString("mvHash");
            String mvFilename = jsonObject.optString("mvFilename");
            String mvSinger = jsonObject.optString("mvSinger");
            String mvImgUrl = jsonObject.optString("mvImgUrl");
            String mv_special_id = jsonObject.optString("mv_special_id");

            String source = SourceBuilder.create()
                    .append("")
                    .append("MV")
                    .build();
            ArrayList<MV> mvList = new ArrayList<>();
            MV entity = new MV("");
            entity.setMvHash(mvHash);
            entity.setMvFilename(mvFilename);
            entity.setMvImgUrl(mvImgUrl);
            entity.setMvSinger(mvSinger);
            entity.setMvSpecialId(mv_special_id);
            mvList.add(entity);
            MVPlayHelper mvPlayHelper = new MVPlayHelper(targetFragment);
            mvPlayHelper.playMvList(mvList, source, 0, 0);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * Checks connectivity against the application context rather than the caller's. On failure it
     * shows the network error toast, posts a ProxyTaskEvent carrying taskType and returns false.
     */
    private static boolean checkNetworkAvailable(int taskType) {
        if (!NetworkUtils.isConnected(KGCommonApplication.getContext())) {
            ToastUtil.show(KGCommonApplication.getContext(), R.string.network_error);
            EventBus.getDefault().post(new ProxyTaskEvent(taskType));
            return false;
        }
        return true;
    }
}
