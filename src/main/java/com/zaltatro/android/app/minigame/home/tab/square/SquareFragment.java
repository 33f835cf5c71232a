/*
 * Hosts one web tab of the square section and picks its page from the tab_type argument: square,
 * followed users' moments, or one user's moments. On view creation it replaces any child start
 * page with a new SquareStartPage carrying a fixed bundle and the chosen path. On the square tab
 * it then asks the web fragment to ignore the top scroll area. While subscribed to EventBus, it
 * relays confirmed moment deletions and post events into the loaded page, and shows a confirmation
 * dialog for delete requests on the visible tab.
 */
package com.zaltatro.android.app.minigame.home.tab.square;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.minigame.achievement.event.DeleteMomentEvent;
import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.popdialogs.PopDialog;
import com.zaltatro.common.utils.Preconditions;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

@com.zaltatro.common.base.annotation.FragmentName(name = "广场页")
@com.zaltatro.common.base.annotation.FragmentAnnotation(id = 983709123)
public class SquareFragment extends com.zaltatro.android.app.minigame.home.tab.BaseTabFragment implements com.zaltatro.android.app.minigame.achievement.ScrollableContainer {
    private com.zaltatro.android.app.miniapp.main.page.h5pkg.H5StartPage startPage;
    private FrameLayout webContainer;
    /**
     * Set by the owner through setWebEnabled before the view is created; only when true is the
     * container looked up and its bottom margin cleared.
     */
    private boolean webEnabled;
    private int tabType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events reach the tab only while
        // its view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(com.zaltatro.android.R.layout.miniapp_mgr_square_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (webEnabled) {//获取webview容器
            webContainer = view.findViewById(com.zaltatro.android.R.id.miniapp_mgr_square_webview);
            //去掉底部空隙
            resetBottomMargin();
        }
        final android.support.v4.app.Fragment existing = getChildFragmentManager().findFragmentById(com.zaltatro.android.R.id.miniapp_mgr_square_webview);
        if (existing != null) {
            // Drops a start page the child manager still holds in this container, so only the one
            // added below remains.
            getChildFragmentManager().beginTransaction().remove(existing).commitAllowingStateLoss();
        }
        startPage = new SquareFragment.SquareStartPage();
        startPage.setInvokeFragmentFirstStartBySelf();

        // A missing tab_type reads as 0, which buildPagePath reports as unexpected and maps to the
        // square page.
        tabType = getArguments().getInt("tab_type");

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_hide_titlebar", true);//隐藏原生titlebar
        bundle.putBoolean("is_show_title_back_arrow", false);//隐藏返回键
        bundle.putBoolean("felxo_fragment_has_title_menu", false);//隐藏menu
        bundle.putString("pid", "92");
        final String path = buildPagePath(tabType);
        bundle.putString("path", path);//页面path
        bundle.putBoolean("web_activity", true);//标识是web页
        bundle.putBoolean("felxo_fragment_has_menu", false);//menu
        bundle.putBoolean("skin_change", false);//不支持换肤
        bundle.putBoolean("kg_felxo_web_fragment_hide_progressbar", false);//显示loading
        startPage.setArguments(bundle);
        getChildFragmentManager().beginTransaction().add(com.zaltatro.android.R.id.miniapp_mgr_square_webview, startPage).commitAllowingStateLoss();
        startPage.setUserVisibleHint(true);

        // Deferred to a later main-thread message because the start page was added by an
        // asynchronous commit; if the web fragment is not a SquareWebFragment, nothing happens.
        view.post(new Runnable() {
            @Override
            public void run() {
                //广场页需要设置下scrollable区域
                if (tabType == 1) {
                    KGFelxoWebFragment fragment = startPage.getWebFragment();
                    if (fragment instanceof SquareWebFragment) {
                        ((SquareWebFragment) fragment).setIgnoreTopScrollArea(true);
                    }
                }
            }
        });
    }

    /**
     * Maps a tab type to a percent-encoded page path: 1 gives the square page, 2 the
     * followed-moments page, and 1000 the user-moments page, with user_id appended as a query
     * value when non-empty. For example, type 1000 with user_id "42" ends in "%3d42", while an
     * empty id gives the bare page. Any other type, such as 0, is reported and keeps the square
     * path set first.
     */
    private String buildPagePath(int type) {
        String path = "%2Fsquare.html";
        if (type == 1) {//广场页
            path = "%2Fsquare.html";
        } else if (type == 2) {//关注页
            path = "%2FmomentOfFocus.html";
        } else if (type == 1000) {//个人动态页
            String temp = getArguments().getString("user_id");
            if (TextUtils.isEmpty(temp)) {
                path = "%2FmomentOfUser.html";
            } else {
                path = "%2FmomentOfUser.html%3fkugouid%3d" + temp;
            }
        } else {//默认
            Preconditions.reportUnexpected();
        }
        return path;
    }

    private void resetBottomMargin() {
        // The cast requires the container's parent to be a RelativeLayout.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webContainer.getLayoutParams();
        params.bottomMargin = 0;
        webContainer.setLayoutParams(params);
    }

    @Override
    public void setTabListener(com.zaltatro.android.app.minigame.home.MgrFragment.TabListener listener) {
        //why: nothing to do
    }

    @Override
    public void onTabSelected(boolean isFirstIn) {
        //why: nothing to do
    }

    @Override
    public void loadData(final String str, int callBackId) {
        //why: web tab, so do nothing
    }

    public void setWebEnabled(boolean enabled) {
        webEnabled = enabled;
    }

    @Override
    public View getScrollableView() {
        // Returns null while the start page has no web fragment yet.
        KGFelxoWebFragment fragment = startPage.getWebFragment();
        return fragment != null ? fragment.getWebView() : null;
    }

    /**
     * Every registered tab receives each DeleteMomentEvent, including ones posted from its own
     * dialog. The id is wrapped as an "id" JSON field and passed to the page's JavaScript
     * delete-confirm function; with no web fragment the event is ignored.
     */
    public void onEventMainThread(DeleteMomentEvent entity) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", entity.id);
            KGFelxoWebFragment fragment = startPage.getWebFragment();
            if (fragment == null) {
                return;
            }
            com.zaltatro.android.app.miniapp.utils.MiniAppWebUtils.loadUrl(fragment.getWebView(), String.format("javascript:KgWebMobileCall.deleteMomentConfirm(%s)", jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(final com.zaltatro.android.app.minigame.achievement.event.ConfirmDeleteMomentEvent event) {
        // Only the tab the user can see opens the dialog, so one request does not open one dialog
        // per registered tab; confirming posts a DeleteMomentEvent that the handler above turns
        // into a call into the page.
        if (getUserVisibleHint()) {
            final PopDialog dialog = new PopDialog(getContext());
            dialog.setTitleVisible(false);
            dialog.setMessage("确认删除这条动态？");

            dialog.setDialogBackground(false, com.zaltatro.android.R.drawable.common_account_selected_dialog_bg);
            dialog.setPositiveHint("确定");
            dialog.setPositiveHintColor(getResources().getColor(com.zaltatro.android.R.color.color_8846FF));
            dialog.setNegativeHint("取消");
            dialog.setOnDialogClickListener(new DialogButtonListener() {
                @Override
                public void onPositiveClick() {
                    EventBus.getDefault().post(new com.zaltatro.android.app.minigame.achievement.event.DeleteMomentEvent(event.id));
                }

                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onOptionClick(DialogOption dialogOption) {

                }

            });
            dialog.show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors visibility onto the start page once it exists.
        if (startPage != null) {
            startPage.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    public void onEventMainThread(com.zaltatro.android.app.minigame.post.event.MiniGamePostEvent entity) {
        //将发帖事件传给网页
        KGFelxoWebFragment fragment = startPage.getWebFragment();
        if (fragment == null) {
            return;
        }
        com.zaltatro.android.app.minigame.bridge.MiniGameWebBridge.dispatch(fragment.getWebView(), entity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @com.zaltatro.common.base.annotation.FragmentName(name = "广场页")
    @com.zaltatro.common.base.annotation.FragmentAnnotation(id = 983709123)
    public static class SquareStartPage extends com.zaltatro.android.app.miniapp.main.page.h5pkg.H5StartPage {
        private com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage mainPage = new com.zaltatro.android.app.minigame.home.tab.square.SquareWebFragment();

        @Override
        protected com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage getMainPage() {
            return mainPage;
        }
    }
}
