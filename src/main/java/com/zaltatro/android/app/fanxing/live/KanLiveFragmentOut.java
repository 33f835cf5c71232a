/*
 * A DelegateFragment that inflates the blank layout and sets its fixed title once the view exists.
 */
package com.zaltatro.android.app.fanxing.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * The 看直播 page: a page of the larger program that this app doesn't hold; it opens with its
 * title only.
 */
public class KanLiveFragmentOut extends DelegateFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pw_blank_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title delegate is enabled and the delegates are initialised after
        // super.onViewCreated, and the title is set only after both steps.
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("看直播");
    }
}
