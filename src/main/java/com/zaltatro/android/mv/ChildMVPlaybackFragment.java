/*
 * Shows a blank page whose only content is a title bar. It enables the title delegate before
 * initDelegates and sets the title only after both have run.
 */
package com.zaltatro.android.mv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * The 儿童MV page: a page of the larger program that this app doesn't hold; it opens with its
 * title only (the "title" argument, else "儿童MV").
 */
public class ChildMVPlaybackFragment extends DelegateFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pw_blank_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        initDelegates();
        // Missing arguments, a missing key and an empty string all fall back to the default title.
        String title = getArguments() == null ? null : getArguments().getString("title");
        getTitleDelegate().setTitle(TextUtils.isEmpty(title) ? "儿童MV" : title);
    }
}
