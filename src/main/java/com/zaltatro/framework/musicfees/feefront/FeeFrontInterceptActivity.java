/*
 * Hosts the fee-intercept web page in its own activity. A fee-check callback or any caller starts
 * it with the stopped song's entity and a fixed page URL. onCreate puts both into the arguments of
 * a FeeInterceptWebFragment, then lays a centered ProgressBar over the whole content. The activity
 * implements InviteContract, and that interface's hideLoading and isShowLoading act on this
 * ProgressBar.
 */
package com.zaltatro.framework.musicfees.feefront;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zaltatro.android.R;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.fees.PlaybackCallback;
import com.zaltatro.common.invite.contract.InviteContract;
import com.zaltatro.framework.musicfees.ui.feeintercept.FeeInterceptWebFragment;

/**
 * The fee front intercept: a song that needs buying opens its paywall page over the current screen.
 * The page loads hidden behind this activity's loading and shows once it reports ready; it closes
 * on pay success, sign-in or a load timeout.
 */
public class FeeFrontInterceptActivity extends AbsBaseActivity implements InviteContract {
    /**
     * Sent as the web_url extra on every start, so every intercept loads this same page.
     */
    static final String INTERCEPT_URL = "https://vippay.example/fee/intercept";

    /**
     * Told of every fee check (registered at start): a request of which nothing was handed on
     * because its songs need buying opens the paywall of the first one.
     */
    public static final PlaybackCallback FEES_CALLBACK = new PlaybackCallback() {
        @Override
        public void onFeesChecked(String[] passed, String[] refused) {
            // Fires only when the check handed on no song and refused at least one; a request that
            // partly passed opens nothing. Only the first refused id is used, as the entity's
            // hash. The other text fields are null, the mix id is 0, the ad button is off and
            // cancelling by tapping outside is on.
            if (passed.length == 0 && refused.length > 0) {
                // The application context is not an Activity, so start adds FLAG_ACTIVITY_NEW_TASK
                // for this path.
                start(KGCommonApplication.getContext(),
                        new FeeFrontInterceptDialogEntity(null, null, refused[0], 0, null, null, false, true));
            }
        }
    };

    private View loadingView;

    public static void start(Context context, FeeFrontInterceptDialogEntity entity) {
        Intent intent = new Intent(context, FeeFrontInterceptActivity.class)
                .putExtra("fee_front_intercept_parm", entity)
                .putExtra("web_url", INTERCEPT_URL);
        // Starting from a context that is not an Activity needs a new task; started from an
        // Activity, the page joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_wrap_vip_info_layout);
        // After recreation the fragment manager has already restored the fragment, so a second one
        // must not be added; the restored one only has this new activity instance passed to a.
        Object restored = getSupportFragmentManager().findFragmentById(com.zaltatro.common.R.id.fragment_container);
        if (restored instanceof FeeInterceptWebFragment) {
            ((FeeInterceptWebFragment) restored).a(this);
        } else {
            FeeInterceptWebFragment fragment = new FeeInterceptWebFragment();
            // Copies all intent extras, so the fragment finds the entity and URL under the same
            // keys that start used.
            Bundle args = new Bundle(getIntent().getExtras());
            args.putBoolean("web_activity", true);
            args.putBoolean("felxo_fragment_has_menu", false);
            fragment.setArguments(args);
            fragment.a(this);
            // commitNow adds the fragment synchronously, so it exists before onCreate returns.
            getSupportFragmentManager().beginTransaction().add(com.zaltatro.common.R.id.fragment_container, fragment).commitNow();
        }
        // Over the page, which stays hidden until it reports ready.
        loadingView = new ProgressBar(this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(loadingView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void hideLoading() {
        // loadingView is created in onCreate, so neither this method nor isShowLoading may run
        // before it.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowLoading() {
        // Only VISIBLE counts; once hideLoading sets GONE, nothing shown here makes it visible
        // again.
        return loadingView.getVisibility() == View.VISIBLE;
    }
}
