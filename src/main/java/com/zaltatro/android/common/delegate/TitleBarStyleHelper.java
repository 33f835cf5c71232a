/*
 * Switches a page's title bar, through the page's TitleDelegate, between shown, hidden, and
 * see-through with only the back button. init must run before updateTitleBar, since it reads the
 * icon colour from the skin; setIconColor after init replaces it until init runs again.
 */
package com.zaltatro.android.common.delegate;

import android.graphics.Color;
import android.view.View;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;

/**
 * The title bar's modes on a page that may hide it: shown, hidden, or hidden with only the back
 * button left over the page (on a see-through bar).
 */
public class TitleBarStyleHelper {
    private final DelegateFragment fragment;
    private int iconColor;

    public TitleBarStyleHelper(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    public void init() {
        iconColor = SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
    }

    public void setIconColor(int color) {
        iconColor = color;
    }

    /**
     * Not hidden shows bar and title on the skin's title colour; hidden with a back arrow keeps
     * the bar, blanks the title, drops the menu and clears the background; hidden without it shows
     * nothing. A page without a title delegate is left as it is.
     */
    public void updateTitleBar(boolean hideTitleBar, boolean showBackArrow) {
        TitleDelegate title = fragment.getTitleDelegate();
        if (title == null) {
            return;
        }
        if (!hideTitleBar) {
            title.getTitleBar().setVisibility(View.VISIBLE);
            title.getTitleTextView().setVisibility(View.VISIBLE);
            title.setTitleBarColor(SkinColorUtil.getInstance().getColor(SkinColorKey.TITLE));
        } else if (showBackArrow) {
            title.getTitleBar().setVisibility(View.VISIBLE);
            title.getTitleTextView().setVisibility(View.INVISIBLE);
            title.setMenuVisible(false);
            title.setTitleBarColor(Color.TRANSPARENT);
        } else {
            title.getTitleBar().setVisibility(View.GONE);
        }
        // The back button is set in every case, since an earlier call may have hidden it; the icon
        // colour is applied in every mode, even fully hidden.
        title.getBackImageView().setVisibility(!hideTitleBar || showBackArrow ? View.VISIBLE : View.GONE);
        title.setTitleIconColor(iconColor);
    }
}
