/*
 * Shows whether the youth mode is on or off and sends the user to the settings screen to change
 * it. launch passes the state as the STATUS_OPEN extra, and onCreate reads it, builds a black
 * title, binds views and renders the state through refreshState and updateState. The switch button
 * forwards the same flag to PWParentalPatternSettingActivity. The page is registered with EventBus
 * from onCreate to onDestroy: a YouthModeChangedEvent stores the new flag, redraws and closes the
 * page, while a RefreshEvent only redraws.
 */
package com.zaltatro.android.app.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.app.player.helper.PlayerStatusBar;
import com.zaltatro.android.common.event.RefreshEvent;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.button.KGCommonButton;

import de.greenrobot.event.EventBus;

@FragmentAnnotation(id = 103962723)
public class PWParentalPatternStateActivity extends com.zaltatro.android.app.swipeback.KGSwipeBackActivity{

    private TextView stateText,warnContentText1,warnContentText2;
    private ImageView warnIconView1,warnIconView2;
    private KGImageView stateImage;
    private KGCommonButton switchButton;
    /**
     * Starts as the launch extra until a YouthModeChangedEvent replaces it; every redraw reads it,
     * and the switch button forwards it.
     */
    private boolean statusOpen;
    /**
     * Loaded once in onCreate; used as the title and as the prefix of the state and button texts.
     */
    private String contentTitle;

    public static void launch(Activity cxt,boolean statusOpen) {
        Intent intent = new Intent(cxt,PWParentalPatternStateActivity.class);
        intent.putExtra("STATUS_OPEN",statusOpen);
        cxt.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_parental_pattern_state);
        // A missing extra defaults to false, so the page then shows the not-enabled state.
        statusOpen = getIntent().getBooleanExtra("STATUS_OPEN",false);
        contentTitle = getResources().getString(R.string.kg_common_yound_mode_content);
        // Registered before the views are bound; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        setupTitle();
        bindViews();
        refreshState();

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tracking error is swallowed, so a failing collector cannot stop the settings
                // screen from opening.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    
                }
                openSettings(v);
            }

            public void openSettings(View v) {
                Intent intent = new Intent();
                intent.setClass(PWParentalPatternStateActivity.this,PWParentalPatternSettingActivity.class);
                // Forwards the state currently shown, which can differ from the launch extra after
                // an event update.
                intent.putExtra("STATUS_OPEN",statusOpen);
                startActivity(intent);
            }
        });
    }

    private void setupTitle() {
        // Skin styling is switched off before initDelegates, and the title text and back icon are
        // forced to black before applyStyle runs last.
        enableTitleDelegate();
        getTitleDelegate().setUseSkinStyle(false);
        initDelegates();
        getTitleDelegate().setTitle((CharSequence) contentTitle);
        getTitleDelegate().getTitleTextView().setTextColor(android.graphics.Color.parseColor("#000000"));
        getTitleDelegate().getBackImageView().setColorFilter(android.graphics.Color.parseColor("#000000"));
        getTitleDelegate().applyStyle();
    }

    
    private void bindViews() {
        stateImage = (KGImageView) findViewById(R.id.parental_fg_normal_pattern_state_img);
        stateText = (TextView) findViewById(R.id.parental_fg_normal_pattern_state_tv);

        warnContentText1 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv1);
        warnContentText2 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv2);
        warnIconView1 = (ImageView) findViewById(R.id.parental_fg_normal_pattern_warn_content_iv1);
        warnIconView2 = (ImageView) findViewById(R.id.parental_fg_normal_pattern_warn_content_iv2);

        switchButton = (KGCommonButton) findViewById(R.id.parental_fg_normal_pattern_switch_btn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refreshState() {
        updateState(statusOpen);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void updateState(boolean openState) {
        Drawable drawable;
        if(openState) {
            // The swipe-back gesture is turned off only in the open state; the closed branch does
            // not touch it.
            mSwipeBackLayout.setEnableGesture(false);
            //已开启
            warnContentText1.setText(R.string.kg_common_yound_mode_tips1);
            drawable = getResources().getDrawable(R.drawable.pw_young_mode_open_state);
            stateText.setText(contentTitle+"已开启");
            switchButton.setText("关闭"+contentTitle);
            // With the mode on, only the first hint row stays visible.
            PlayerStatusBar.hideViews(warnContentText2,warnIconView2);
            warnContentText1.setText(R.string.kg_common_yound_mode_tips3);

        } else {
            //未开启
            PlayerStatusBar.showViews(new View[]{warnContentText2,warnIconView2,findViewById(R.id.parental_fg_normal_pattern_warn_content_container2)});
            drawable = getResources().getDrawable(R.drawable.pw_young_mode_close_state);
            stateText.setText(contentTitle+"未开启");
            switchButton.setText("立即开启");
        }
        stateImage.setImageDrawable(drawable);
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        // Redraws, then sets the black title and back-icon colors again after the superclass has
        // handled the skin change, as setupTitle does.
        refreshState();
        getTitleDelegate().getTitleTextView().setTextColor(android.graphics.Color.parseColor("#000000"));
        getTitleDelegate().getBackImageView().setColorFilter(android.graphics.Color.parseColor("#000000"));

    }

    /**
     * EventBus calls this on the main thread. The new state is stored and drawn before finish
     * closes the page.
     */
    public void onEventMainThread(YouthModeChangedEvent event) {
        statusOpen = event.open;
        refreshState();

        if(LogUtils.isLogEnabled()){
            LogUtils.log("xfeng","ParentalPatternStateChangeEvent:ParentalPatternStateActivity");
        }
        finish();
    }

    /**
     * Redraws from the stored flag without changing it.
     */
    public void onEventMainThread(RefreshEvent event) {
        refreshState();
    }

}
