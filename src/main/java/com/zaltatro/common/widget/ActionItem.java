/*
 * A thin view of a MenuItem for the quick action window. Title and icon are read from the menu
 * item on each call.
 */
package com.zaltatro.common.widget;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

/**
 * One row of a {@link TitleQuickActionWindow}, taken from a menu item.
 */
public class ActionItem {
    private final MenuItem menuItem;

    public ActionItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public CharSequence getTitle() {
        return menuItem.getTitle();
    }

    public Drawable getIcon() {
        return menuItem.getIcon();
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }
}
