/*
 * Hosts the recharge web flow by placing a RechargeStartPage in fragment_container. Its main page
 * is RechargeKGFelxoWebFragment, and the bundle passed to it hides the title bar and points at the
 * recharge page. A PayFinishEvent closes this activity, and a pay result broadcast brings the
 * running instance back to the front. On destroy it unregisters the receiver and reports a stat
 * event. It then posts RechargeExitEvent so listeners learn the page has closed, and unregisters
 * from EventBus.
 */
package com.zaltatro.android.app.minigame.gift.h5pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.android.R;
import com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage;
import com.zaltatro.android.app.miniapp.main.page.h5pkg.H5StartPage;
import com.zaltatro.android.app.miniapp.main.stat.StatEventBuilder;
import com.zaltatro.android.app.minigame.gift.event.PayFinishEvent;
import com.zaltatro.android.app.minigame.gift.event.RechargeExitEvent;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.base.annotation.FragmentName;
import com.zaltatro.common.broadcast.BroadcastHelper;

import de.greenrobot.event.EventBus;

@FragmentAnnotation(id = 412119251)
public class RechargePayActivity extends DelegateActivity {

    private H5StartPage startPage;

    /**
     * Delivered on the main thread by EventBus; any non-null PayFinishEvent closes the activity at
     * once.
     */
    public void onEventMainThread(PayFinishEvent callFinishEvent) {
        if (callFinishEvent != null) {
            // 强制finish
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniapp_recharge_pay_layout);
        EventBus.getDefault().register(this);
        initStartPage();
        IntentFilter wxPayFilter = new IntentFilter();
        wxPayFilter.addAction("com.zaltatro.android.action.wxpay.result");
        // Registered here and unregistered in onDestroy, so the receiver listens for the whole
        // life of the activity.
        BroadcastHelper.registerReceiver(wxPayReceiver, wxPayFilter);

    }

    private void initStartPage() {
        startPage = new RechargeStartPage();
        startPage.setInvokeFragmentFirstStartBySelf();
        Bundle bundle = new Bundle();
        bundle.putBoolean("no_enter_exit_animation", false);
        bundle.putBoolean("canSwipe", false);
        bundle.putString("pid", "92");
        bundle.putBoolean("is_hide_titlebar", true);
        bundle.putBoolean("normal_no_border_page", false);
        bundle.putBoolean("is_show_title_back_arrow", false);
        bundle.putBoolean("kg_felxo_web_fragment_hide_progressbar", true);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("web_activity", true);

        // The path is percent-encoded, with %2F standing for a slash. When extras exist, the
        // source extra is appended to the path. If the extras have no source key, getString
        // returns null and the path ends in source=null.
        if(getIntent().getExtras() != null){
            bundle.putString("path", "%2Frecharge.html?source=" + getIntent().getExtras().getString("source"));
        } else {
            bundle.putString("path", "%2Frecharge.html");
        }
        bundle.putBoolean("web_activity",true);
        bundle.putBoolean("felxo_fragment_has_menu",false);
        bundle.putBoolean("skin_change", false);
        bundle.putBoolean("kg_felxo_web_fragment_hide_progressbar", true);
        startPage.setArguments(bundle);

        setTransparentStatusBar(true);
        // commitAllowingStateLoss lets the fragment be added even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, startPage).commitAllowingStateLoss();
        startPage.setUserVisibleHint(true);
    }

    public void setTransparentStatusBar(boolean switch_){
        // On API 19 and above the status bar is made translucent and the translucent navigation
        // flag is cleared; below that nothing changes.
        if(Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog, such as the one the web fragment asks for, when the activity
        // leaves the foreground.
        dismissProgressDialog();
    }

    private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.zaltatro.android.action.wxpay.result".equals(intent.getAction())){
                // 防止持有多个界面
                Intent intent1 = new Intent(context, RechargePayActivity.class);
                // REORDER_TO_FRONT brings an existing RechargePayActivity forward instead of
                // stacking a second copy when the pay result arrives.
                intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent1);
                return;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastHelper.unregisterReceiver(wxPayReceiver);
        com.zaltatro.android.app.miniapp.main.stat.StatReporter.report(StatEventBuilder.create(70101).build());
        EventBus.getDefault().post(new RechargeExitEvent());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the activity close without a transition.
        overridePendingTransition(0,0);
    }

    @FragmentAnnotation(id = 412119251)
    @FragmentName(name="充值页")
    public static class RechargeStartPage extends H5StartPage{

        private H5MainPage mainPage;

        /**
         * The main page is created once with the start page, so getMainPage always returns the
         * same fragment instance.
         */
        public RechargeStartPage(){
            mainPage = new RechargeKGFelxoWebFragment();
        }

        @Override
        protected H5MainPage getMainPage() {
            return mainPage;
        }
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }
}
