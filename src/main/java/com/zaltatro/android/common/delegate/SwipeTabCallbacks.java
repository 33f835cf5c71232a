/*
 * Lets the page hear of its tab pager: SwipeDelegate passes on each pager callback, and a tap on
 * the current tab comes as onTabReselected.
 */
package com.zaltatro.android.common.delegate;

/**
 * Callbacks of a page's swipe tabs.
 */
public interface SwipeTabCallbacks {

    interface OnTabChangeListener {
        void onPageSelected(int position);

        /**
         * The tab shown was tapped again.
         */
        void onTabReselected(int position);

        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }
}
