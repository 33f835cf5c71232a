/*
 * Sets the blank layout, then enables and initialises the title delegate in that order before
 * giving the title; the screen has no other content or logic.
 */
package com.zaltatro.android.app.msgchat;

import android.os.Bundle;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;

/**
 * The 举报 screen: a screen of the larger program that this app doesn't hold; it opens with
 * its title only.
 */
public class ReportDetailActivity extends KGSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_blank_page);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("举报");
    }
}
