/*
 * Runs a page's tab row and its pager of child fragments and keeps the two in step. initTabs must
 * come first: it finds the row, which is either a SwipeTabView or a plain LinearLayout filled here
 * with title views, and the pager, whose listener recolours the titles, moves the SwipeTabView
 * selection and passes each event to the page's listener. setTabCount must come before setTabs,
 * which builds the titles and a KeyedPagerAdapter from a TabBuilder. The adapter adds each page to
 * the child FragmentManager under its key and reuses one already there.
 */
package com.zaltatro.android.common.delegate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's swipe tabs: a row of tab titles (R.id.common_swipe_tabs) over a pager
 * (R.id.common_swipe_pager) of child pages. Each child page is added under its tab key, so a
 * restored page is found by that key.
 */
public class SwipeDelegate {

    /**
     * The tabs to show: each a page, its title and its key.
     */
    public static class TabBuilder {
        /**
         * Three parallel lists: index i of each is one tab, and addTab keeps them the same length
         * by always adding to all three.
         */
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        final List<String> keys = new ArrayList<>();

        public void addTab(Fragment fragment, String title, String key) {
            fragments.add(fragment);
            titles.add(title);
            keys.add(key);
        }
    }

    private final DelegateFragment page;
    private final SwipeTabCallbacks.OnTabChangeListener listener;
    private LinearLayout tabView;
    private SwipeTabView swipeTabView;
    private ViewPager pager;
    private TabBuilder tabs = new TabBuilder();
    /**
     * Caps how many tabs show; it stays 0 until setTabCount, and with 0 neither titles nor pages
     * appear.
     */
    private int tabCount;

    SwipeDelegate(DelegateFragment page, SwipeTabCallbacks.OnTabChangeListener listener) {
        this.page = page;
        this.listener = listener;
    }

    /** Finds the tab row and the pager; later calls do nothing. */
    public void initTabs() {
        // Keeps a second call from adding a second page-change listener, which would pass every
        // event to the page twice.
        if (pager != null) {
            return;
        }
        View tabRow = page.findViewById(R.id.common_swipe_tabs);
        if (tabRow instanceof SwipeTabView) {
            swipeTabView = (SwipeTabView) tabRow;
        } else {
            tabView = (LinearLayout) tabRow;
        }
        pager = (ViewPager) page.findViewById(R.id.common_swipe_pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Runs before the listener is called, so the titles already show the new selection
                // when the page hears of it.
                updateSkin();
                if (swipeTabView != null) {
                    swipeTabView.setSelectedTab(position);
                }
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setTabCount(int count) {
        tabCount = count;
    }

    /**
     * Swiping between tabs stays on: the pager always swipes.
     */
    public void setSwipeEnabled(boolean enabled) {
    }

    public void setTabs(TabBuilder builder, int initialTab) {
        tabs = builder;
        if (swipeTabView != null) {
            // Only the first min(tabCount, number of titles) titles reach the row: with tabCount 3
            // and five tabs added, three show.
            swipeTabView.setTabs(builder.titles.subList(0, Math.min(tabCount, builder.titles.size())).toArray(new String[0]));
            swipeTabView.setSelectedTab(initialTab);
        } else {
            tabView.removeAllViews();
        }
        // Runs only for the plain row; each title gets an equal share (weight 1) of the row's
        // width.
        for (int i = 0; tabView != null && i < Math.min(tabCount, builder.titles.size()); i++) {
            final int position = i;
            TextView title = new TextView(page.getContext());
            title.setText(builder.titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(15f);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab already shown is reported as a reselect instead of moving
                    // the pager.
                    if (pager.getCurrentItem() == position) {
                        if (listener != null) {
                            listener.onTabReselected(position);
                        }
                    } else {
                        setCurrentItem(position, true);
                    }
                }
            });
            tabView.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // A new adapter on every call; fragments added earlier stay in the child FragmentManager
        // under their keys, so a repeated key finds its old page.
        pager.setAdapter(new KeyedPagerAdapter(page.getChildFragmentManager()));
        // Not smooth, so the initial tab shows at once; updateSkin then colours the titles from
        // that position.
        pager.setCurrentItem(initialTab, false);
        updateSkin();
    }

    public void setCurrentItem(int position, boolean smooth) {
        pager.setCurrentItem(position, smooth);
    }

    /** The tab row, when the page's row is a SwipeTabView. */
    public SwipeTabView getTabView() {
        return swipeTabView;
    }

    public int getCurrentItem() {
        return pager == null ? 0 : pager.getCurrentItem();
    }

    /**
     * The selected tab in the skin colour, the others grey.
     */
    public void updateSkin() {
        // Nothing to do before initTabs, or when the row is a SwipeTabView, which draws its own
        // selection.
        if (tabView == null || pager == null) {
            return;
        }
        for (int i = 0; i < tabView.getChildCount(); i++) {
            ((TextView) tabView.getChildAt(i)).setTextColor(i == pager.getCurrentItem()
                    ? SkinColorUtil.getInstance().getColor(SkinColorKey.COMMON_WIDGET) : 0xFF888888);
        }
    }

    private class KeyedPagerAdapter extends PagerAdapter {
        private final FragmentManager fm;

        KeyedPagerAdapter(FragmentManager fm) {
            this.fm = fm;
        }

        @Override
        public int getCount() {
            // The same min as the title loop, so the pager has one page for each title shown.
            return Math.min(tabCount, tabs.fragments.size());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page already added under this key, as after a restore, is reused and the builder's
            // fragment here is not added; two tabs with one key get the same page.
            Fragment fragment = fm.findFragmentByTag(tabs.keys.get(position));
            if (fragment == null) {
                fragment = tabs.fragments.get(position);
                // The key becomes the fragment's tag; committing now puts the page into the
                // container before the pager calls isViewFromObject.
                fm.beginTransaction().add(container.getId(), fragment, tabs.keys.get(position)).commitNowAllowingStateLoss();
            }
            return fragment;
        }

        /**
         * Pages stay in the FragmentManager when the pager drops them, so instantiateItem finds
         * them again by key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }
    }
}
