/*
 * Activity that shows the blank page layout with the message settings title and no other content.
 */
package com.zaltatro.android.setting.activity;

import android.os.Bundle;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;

/**
 * The message settings screen, opened from the web settings page.
 */
public class SettingMsgFragment extends KGSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_blank_page);
        enableTitleDelegate();
        initDelegates();
        // The title comes from a string resource, so it follows the device language, unlike the
        // fixed text of the scan screen.
        getTitleDelegate().setTitle(getString(R.string.pw_msg_setting_title));
    }
}
