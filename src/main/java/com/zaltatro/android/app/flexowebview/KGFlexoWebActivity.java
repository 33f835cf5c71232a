/*
 * Hosts a single KGFelxoWebFragment. createIntent packs the arguments and URL into the intent.
 * onCreate copies them into the fragment's bundle with "web_activity" set. The title-bar methods
 * switch the window's translucent status flag.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.zaltatro.common.base.AbsFrameworkActivity;

/**
 * A web page in an activity of its own (the page's "web_activity" argument is set): the intent's
 * extras are the page's arguments.
 */
public class KGFlexoWebActivity extends AbsFrameworkActivity {

    public static Intent createIntent(Context context, String url, Bundle args) {
        Intent intent = new Intent(context, KGFlexoWebActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        // Put after the args, so "web_url" holds this url even when args carried that key.
        intent.putExtra("web_url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the restored fragment is kept, not started
        // again.
        if (savedInstanceState == null) {
            // Copied, so the flag added next does not change the intent's own extras.
            Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            args.putBoolean("web_activity", true);
            startFragment(KGFelxoWebFragment.class, args);
        }
    }

    /** The page's title bar is hidden: the page reaches up under the status bar. */
    public void updateTitleBarVisible(boolean visible) {
        if (visible) {
            restoreTitleBar();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void restoreTitleBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
