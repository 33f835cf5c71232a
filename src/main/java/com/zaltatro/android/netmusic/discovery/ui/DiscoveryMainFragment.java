/*
 * A discovery page. start and startEvents both open it with a tab argument, -1 from start; on view
 * creation it inflates the blank layout and shows only the fixed title 发现.
 */
package com.zaltatro.android.netmusic.discovery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * The 发现 page: a page of the larger program that this app doesn't hold; it opens with its
 * title only.
 */
public class DiscoveryMainFragment extends DelegateFragment {

    /** The discovery page. */
    public static void start(com.zaltatro.common.base.AbsFrameworkFragment fragment) {
        // Delegates to startEvents with -1, the value for the first tab.
        startEvents(fragment, -1);
    }

    /** The discovery page on its events tab (tab -1: the first tab). */
    public static void startEvents(com.zaltatro.common.base.AbsFrameworkFragment fragment, int tab) {
        Bundle args = new Bundle();
        // The tab is stored as given, -1 included, but onViewCreated here sets only the title.
        args.putInt("tab", tab);
        fragment.startFragment(DiscoveryMainFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pw_blank_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("发现");
    }
}
