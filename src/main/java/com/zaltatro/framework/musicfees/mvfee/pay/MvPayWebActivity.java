/*
 * Hosts MvPayWebFragment as the only content of a container layout and passes it the intent extras
 * as arguments. The fragment gets a back reference to this activity so it can show a progress
 * dialog here. Back presses are offered to the fragment first, and the activity handles them
 * normally only when the fragment returns false. Leaving the foreground dismisses any progress
 * dialog.
 */
package com.zaltatro.framework.musicfees.mvfee.pay;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.base.annotation.FragmentAnnotation;

@FragmentAnnotation(id = 447921347)
public class MvPayWebActivity extends DelegateActivity {

    /**
     * Created in onCreate; onBackPressed dereferences it, so back presses depend on onCreate
     * having run.
     */
    private MvPayWebFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_wrap_vip_info_layout);
        initFragment();
    }

    /**
     * Extras are forwarded to the fragment, and the status bar made translucent, only when the
     * intent carries extras; without them the fragment gets empty arguments.
     */
    private void initFragment() {
        webFragment = new MvPayWebFragment();
        webFragment.setWebActivity(this);
        webFragment.setInvokeFragmentFirstStartBySelf();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Two fixed flags are added to the extras bundle itself before it becomes the
            // fragment's arguments.
            bundle.putBoolean("web_activity", true);
            bundle.putBoolean("felxo_fragment_has_menu", false);
            webFragment.setArguments(bundle);
            setTranslucentStatusBar(true);
        } else {
            webFragment.setArguments(new Bundle());
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(com.zaltatro.common.R.id.fragment_container, webFragment, null);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost of that transaction not being part of the saved state.
        beginTransaction.commitAllowingStateLoss();
    }


    public void setTranslucentStatusBar(boolean translucentbar) {
        // On API 19 and up the status bar is made translucent; passing false also makes the
        // navigation bar translucent.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (!translucentbar) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any progress dialog the fragment asked for is closed whenever the activity pauses.
        dismissProgressDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // true means the fragment consumed the press, so the activity is left open.
        if (!webFragment.clickBackKeyCode()) {
            super.onBackPressed();
        }
    }
}
