/*
 * Title bar that binds its child views by id once inflation finishes, then offers setters for
 * their visibility, alpha and the bar's top margin. The back button closes the player through the
 * PlayerFragment given by setPlayerFragment. The child fields stay null until onFinishInflate, so
 * the setters must not run before the layout is inflated.
 */
package com.zaltatro.android.app.player.domain.func.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.PlayerFragment;
import com.zaltatro.android.app.player.widget.PlayerImageButton;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * The player page's title bar: back, the playing song's name, share, settings and the map button.
 */
public class TitleFuncMainView extends RelativeLayout {
    public PlayerImageButton btnShare;
    private PlayerImageButton btnSetting;
    private View btnMap;
    private TextView titleView;
    private PlayerFragment playerFragment;

    public TitleFuncMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The super call comes first, and the children are looked up only after the hierarchy is
        // complete.
        super.onFinishInflate();
        btnShare = findViewById(R.id.player_title_share);
        btnSetting = findViewById(R.id.player_title_setting);
        btnMap = findViewById(R.id.player_title_map);
        titleView = findViewById(R.id.player_title_text);
        // Back clicks are ignored until setPlayerFragment has been called.
        findViewById(R.id.player_title_back).setOnClickListener(v -> {
            if (playerFragment != null) {
                playerFragment.finish();
            }
        });
    }

    public void setPlayerFragment(PlayerFragment fragment) {
        this.playerFragment = fragment;
    }

    /** Shows the bar with the playing song's name. */
    public void refreshBar() {
        // The name is read when this is called, so it must be called again after the track
        // changes.
        titleView.setText(PlaybackServiceUtil.getTrackName());
        setVisibility(View.VISIBLE);
    }

    public void hideBar() {
        // INVISIBLE keeps the bar's space, so the views laid out under it do not move.
        setVisibility(View.INVISIBLE);
    }

    public void setMapVisible(int visibility) {
        btnMap.setVisibility(visibility);
    }

    public void setRightShareIcon(float alpha) {
        btnShare.setAlpha(alpha);
    }

    public void setRightSettingIcon(float alpha) {
        btnSetting.setAlpha(alpha);
    }

    public void setTitleAlpha(float alpha) {
        titleView.setAlpha(alpha);
    }

    public void setMarginTop(int marginTop) {
        // The bar must already sit in a parent whose layout params are MarginLayoutParams.
        // Otherwise the cast fails.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.topMargin = marginTop;
        // Setting the params again requests a new layout, so the changed margin takes effect.
        setLayoutParams(params);
    }
}
