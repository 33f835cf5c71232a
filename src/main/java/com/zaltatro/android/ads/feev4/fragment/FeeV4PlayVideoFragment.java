/*
 * A blank page with a title bar: start opens it through the caller's fragment with the video id as
 * an argument, and the view shows nothing but the fixed title.
 */
package com.zaltatro.android.ads.feev4.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * The 付费视频 page: a page of the larger program that this app doesn't hold; it opens with its
 * title only.
 */
public class FeeV4PlayVideoFragment extends DelegateFragment {

    /** Plays the fee video with the given id. */
    public static void start(com.zaltatro.common.base.AbsFrameworkFragment fragment, String videoId) {
        Bundle args = new Bundle();
        args.putString("video_id", videoId);
        fragment.startFragment(FeeV4PlayVideoFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared blank layout without attaching it; the container only supplies
        // layout params.
        return inflater.inflate(R.layout.pw_blank_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title delegate is enabled, the delegates initialised, and only then is the title
        // set, the same order the recent-reads page uses.
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("付费视频");
    }
}
