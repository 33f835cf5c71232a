/*
 * Builds the player's tab strip. Each tab is inflated from player_page_swipe_tabview_item, and
 * every selection recolors all tab titles so only the selected one is opaque white.
 */
package com.zaltatro.android.app.player.musicpage.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.config.PlayerConfig;
import com.zaltatro.android.app.player.mode.PlayerModeHelper;
import com.zaltatro.common.swipeTab.SwipeTabView;

/**
 * 播放器标签TAB
 */
public class PlayerSwipeTabView extends SwipeTabView {
  public PlayerSwipeTabView(Context context, AttributeSet attr) {
    super(context, attr);
  }

  public PlayerSwipeTabView(Context context, AttributeSet attr, int defStyleAttr) {
    super(context, attr, defStyleAttr);
  }

  @Override
  protected View getItemView() {
    // Inflated without a parent, so the item root's layout attributes are not applied here.
    return LayoutInflater.from(getContext()).inflate(R.layout.player_page_swipe_tabview_item, null);
  }

  @Override
  protected  void onTabSelected(int position){
    super.onTabSelected(position);
    // Every child of tabContainer must contain a TextView with id tab_title. Unselected titles get
    // the translucent white #7fffffff; only the index equal to position gets 0xffffffff.
    for (int i = 0; i < tabContainer.getChildCount(); i++) {
      TextView view = (TextView) tabContainer.getChildAt(i).findViewById(R.id.tab_title);
      int defaultColor = PlayerConfig.tabTextColor;
      if (PlayerConfig.getCoverMode() == PlayerModeHelper.CoverMode.Album_SQUARE_BIG){
      }
      int color = Color.parseColor("#7fffffff");
      Color.parseColor("#4cffffff");
      if (i == position) {
          color = 0xffffffff;
      }
      view.setTextColor(color);
    }
  }
}
