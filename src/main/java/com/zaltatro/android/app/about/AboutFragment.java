/*
 * An activity despite its name, it shows a blank layout under the about title.
 */
package com.zaltatro.android.app.about;

import android.os.Bundle;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;

/**
 * The about screen, opened from the web settings page.
 */
public class AboutFragment extends KGSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_blank_page);
        // The title delegate is enabled and the delegates are initialised before the title is set
        // on it.
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(getString(R.string.pw_about_title));
    }
}
