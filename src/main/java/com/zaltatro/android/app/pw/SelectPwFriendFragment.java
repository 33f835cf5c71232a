/*
 * A two-tab friend picker with a styled title bar. onViewCreated calls loadArguments, which
 * enables the swipe delegate, reads the user id and name, then builds the title bar and the tabs.
 * Both tabs are PWFollowUserFragment instances that differ only in the tab index passed under
 * PWFollowUserFragment.USER_TYPE_KEY, and each also receives the user id and name. Tapping a tab
 * moves the pager with animation, while the page and tab callbacks of the implemented listener do
 * nothing.
 */
package com.zaltatro.android.app.pw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.SwipeDelegate;
import com.zaltatro.android.common.delegate.SwipeTabCallbacks;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.skin.SkinLayoutInflater;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

@FragmentAnnotation(id = 645895579)
public class SelectPwFriendFragment extends DelegateFragment implements SwipeTabCallbacks.OnTabChangeListener {
    /**
     * Matched to tabFragments by index; setupSwipeTabs loops over tabTitles, so tabFragments needs
     * at least as many entries as there are titles.
     */
    private String[] tabTitles = {"最近聊天", "我的关注"};

    /**
     * Both entries are the same class, so the index written under USER_TYPE_KEY is the only
     * difference between the two tabs' arguments.
     */
    private List<Class<? extends DelegateFragment>> tabFragments = new ArrayList<Class<? extends DelegateFragment>>() {
        {
            add(PWFollowUserFragment.class);
            add(PWFollowUserFragment.class);
        }
    };

    public static String EXTRA_USER_ID = "user_id";
    public static String EXTRA_USER_NAME = "user_name";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Uses the parent's context for the skin-aware inflater, so parent must not be null here.
        return SkinLayoutInflater.from(parent.getContext()).inflate(R.layout.miniapp_mgr_user_gift_home_layout, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments();
    }

    private long userId;
    private String userName;

    /**
     * Order matters here: the swipe delegate is enabled before setupTitleBar calls initDelegates,
     * and userId and userName are read before setupSwipeTabs copies them into each tab's
     * arguments. A missing user id becomes 0.
     */
    private void loadArguments() {
        enableSwipeDelegate(this);
        userId = getArguments().getLong(EXTRA_USER_ID, 0L);
        userName = getArguments().getString(EXTRA_USER_NAME);

        setupTitleBar();
        setupSwipeTabs();
    }

    private void setupTitleBar() {
        enableTitleDelegate();
        initDelegates();
        applyTitleBarStyle();
        getTitleDelegate().setTitleColorRes(R.color.v8_edit_text_hint);
        getTitleDelegate().setTitleBarStyle(0);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setTitle((CharSequence) "选择好友");
        getTitleDelegate().getMenuButton().setVisibility(View.GONE);
    }

    /**
     * Uses the same styling as the system message page: a transparent bar, a black-tinted back
     * icon and black text, followed by a refresh.
     */
    protected void applyTitleBarStyle() {
        getTitleDelegate().setBackgroundColor(0);
        Bitmap back = BitmapFactory.decodeResource(getResources(), R.drawable.svg_kg_common_ic_title_bar_back);
        getTitleDelegate().getBackImageView().setImageBitmap(back);
        getTitleDelegate().getBackImageView().getDrawable().setColorFilter(SkinColorUtil.getColorFilter(getResources().getColor(R.color.black)));
        getTitleDelegate().setTextColor(Color.BLACK);
        getTitleDelegate().refresh();
    }

    private void setupSwipeTabs() {
        // The tab count comes from tabTitles, the same length the loop below walks.
        getSwipeDelegate().setTabCount(tabTitles.length);
        SwipeDelegate.TabBuilder qMultiTypefanPagerArgs = new SwipeDelegate.TabBuilder();
        for (int i = 0; i < tabTitles.length; i++) {
            String tabTitle = tabTitles[i];
            Bundle args = new Bundle();
            args.putInt(PWFollowUserFragment.USER_TYPE_KEY, i);
            args.putLong(EXTRA_USER_ID, userId);
            args.putString(EXTRA_USER_NAME, userName);
            try {
                // newInstance needs a public no-argument constructor on the tab class.
                DelegateFragment child = tabFragments.get(i).newInstance();
                child.setArguments(args);
                qMultiTypefanPagerArgs.addTab(child, tabTitle, tabTitle);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
        getSwipeDelegate().getTabView().setHScrollTab(true);
        // Tab 0 is selected twice, through setTabs and then through setCurrentItem without
        // animation.
        getSwipeDelegate().setTabs(qMultiTypefanPagerArgs, 0);
        getSwipeDelegate().setCurrentItem(0, false);
        getSwipeDelegate().getTabView().setTabItemColor(DisplayUtil.createColorStateList(
                getResources().getColor(R.color.v8_edit_text_hint),
                getResources().getColor(R.color.white)));
        getSwipeDelegate().getTabView().setTabIndicatorColor(getResources().getColor(R.color.fx_label_blue));
        getSwipeDelegate().getTabView().setCurrentUiType(1);
        getSwipeDelegate().getTabView().setModifyTxtStyle(false);
        getSwipeDelegate().getTabView().setForbiddenSetBackground(true);
        // Tapping a tab moves the pager with animation; the SwipeTabCallbacks methods below are
        // empty, so swiping between pages triggers nothing extra here.
        getSwipeDelegate().getTabView().setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                getSwipeDelegate().setCurrentItem(position, true);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onTabReselected(int position) {}

    @Override
    public boolean hasPlayingBar() {
        return false;
    }
}
