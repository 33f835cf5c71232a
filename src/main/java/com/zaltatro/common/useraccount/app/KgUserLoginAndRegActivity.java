/*
 * Hosts the login flow. On creation it starts OneKeyLoginKugouFragment with the launch extras and
 * hands the intent to QuickLoginManager. A later launch repeats that hand-off and forwards any new
 * extras to the current account page. Pages register ActivityResultHandler instances by key, and
 * every activity result goes out to all of them.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.useraccount.app.pwapp.QuickLoginManager;
import com.zaltatro.common.useraccount.app.pwapp.onekeylogin.OneKeyLoginKugouFragment;

/**
 * The login activity: it shows the one-key login page and takes the main music app's answer to a
 * quick login (scheme pwapp).
 */
public class KgUserLoginAndRegActivity extends AbsFrameworkActivity {

    public interface ActivityResultHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Keyed by an int the caller picks; registering again under the same key replaces the earlier
     * handler.
     */
    private final SparseArray<ActivityResultHandler> resultHandlers = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startFragment(OneKeyLoginKugouFragment.class, getIntent().getExtras());
        QuickLoginManager.getInstance().handleLoginIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest launch, not the
        // first one.
        setIntent(intent);
        QuickLoginManager.getInstance().handleLoginIntent(intent);
        // Only account pages receive the bundle, and only when the new intent carries extras.
        if (getCurrentFragment() instanceof CommonBaseAccountFragment && intent.getExtras() != null) {
            ((CommonBaseAccountFragment) getCurrentFragment()).onNewBundle(intent.getExtras());
        }
    }

    public void setActivityResultHandler(int key, ActivityResultHandler handler) {
        resultHandlers.put(key, handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handler sees every result whatever key it was registered under, so each handler
        // must check requestCode itself.
        for (int i = 0; i < resultHandlers.size(); i++) {
            resultHandlers.valueAt(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the third-party logins under the one-key login.
     */
    public void showOtherLoginTypes() {
        View third = findViewById(R.id.comm_third);
        if (third != null) {
            third.setVisibility(View.VISIBLE);
        }
    }
}
