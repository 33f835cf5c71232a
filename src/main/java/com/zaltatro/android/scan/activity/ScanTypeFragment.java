/*
 * Activity that shows the blank page layout under a fixed title and has no other content.
 */
package com.zaltatro.android.scan.activity;

import android.os.Bundle;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;

/**
 * The 扫一扫 screen: a screen of the larger program that this app doesn't hold; it opens with
 * its title only.
 */
public class ScanTypeFragment extends KGSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_blank_page);
        // Enable, init, then set the title: setTitle goes through getTitleDelegate, which is asked
        // for only after enableTitleDelegate and initDelegates have run.
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("扫一扫");
    }
}
