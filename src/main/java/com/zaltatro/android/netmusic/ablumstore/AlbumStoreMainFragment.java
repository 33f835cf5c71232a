/*
 * Builds the record shop's swipe tabs once its view exists. It enables the swipe delegate with a
 * tab listener, creates one tab per entry of TITLES and selects the first. Each tab holds an empty
 * DelegateFragment. The page's only behavior is posting an AlbumStoreTabChangedEvent with the page
 * index on the default EventBus whenever the selected page changes.
 */
package com.zaltatro.android.netmusic.ablumstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.SwipeDelegate;
import com.zaltatro.android.common.delegate.SwipeTabCallbacks;
import com.zaltatro.android.netmusic.ablumstore.event.AlbumStoreTabChangedEvent;
import com.zaltatro.android.netmusic.ui.AlbumConcertSubFragment;

import de.greenrobot.event.EventBus;

/**
 * The record shop: its own tabs of recommended, new and purchased digital albums.
 */
public class AlbumStoreMainFragment extends AlbumConcertSubFragment {
    private static final String[] TITLES = {"推荐", "新碟", "已购"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_album_store_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only page selection does anything; reselecting a tab, scrolling and scroll-state changes
        // are ignored.
        enableSwipeDelegate(new SwipeTabCallbacks.OnTabChangeListener() {
            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new AlbumStoreTabChangedEvent(position));
            }

            @Override
            public void onTabReselected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // The tabs are initialized, then counted, then set; the count comes from TITLES, so adding
        // a title adds a tab.
        getSwipeDelegate().initTabs();
        getSwipeDelegate().setTabCount(TITLES.length);
        SwipeDelegate.TabBuilder builder = new SwipeDelegate.TabBuilder();
        for (int i = 0; i < TITLES.length; i++) {
            // Each tab is tagged album_store_ plus its index, giving album_store_0 to
            // album_store_2.
            builder.addTab(new DelegateFragment(), TITLES[i], "album_store_" + i);
        }
        // Index 0 makes the first title's tab the one shown on open.
        getSwipeDelegate().setTabs(builder, 0);
    }
}
