/*
 * A popup menu built from ActionItems. The constructor inflates the window layout as the container
 * and sets the popup's size and touch behaviour. addActionItem only collects items. show rebuilds
 * one row per item from the item layout, applies the height and padding hooks, then drops the
 * popup below the anchor. A row tap passes the item's MenuItem to the listener, then dismisses the
 * popup.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A drop-down menu under an anchor: one row per action item, in the window layout's root; a tap
 * reaches the listener and closes the menu.
 */
public class TitleQuickActionWindow extends PopupWindow {

    public interface TitleMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    /**
     * Kept for inflating rows in populateActionItems and returned by getContext.
     */
    private final Context context;
    private final int itemLayout;
    private final TitleMenuItemClickListener menuItemClickListener;
    /**
     * Read again on every show, so items added between shows appear the next time.
     */
    private final ArrayList<ActionItem> actionItems = new ArrayList<>();
    private boolean showIcon;
    /**
     * Root of the window layout; rows are added to it directly.
     */
    protected ViewGroup mContainer;

    public TitleQuickActionWindow(Context context, int layout, int itemLayout, TitleMenuItemClickListener listener) {
        super(context);
        this.context = context;
        this.itemLayout = itemLayout;
        this.menuItemClickListener = listener;
        // Inflated with no parent, so the root's own layout params from XML are not applied.
        mContainer = (ViewGroup) LayoutInflater.from(context).inflate(layout, null);
        setContentView(mContainer);
        // isWrapMode is called during construction, so an override runs before the subclass's own
        // fields are set and must not rely on them.
        setWidth(isWrapMode() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public Context getContext() {
        return context;
    }

    public TitleMenuItemClickListener getMenuItemClickListener() {
        return menuItemClickListener;
    }

    /**
     * Always true here; overriding it to false keeps the popup open after a row tap.
     */
    public boolean getDismissOnClick() {
        return true;
    }

    public void addActionItem(ActionItem item) {
        actionItems.add(item);
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public boolean isWrapMode() {
        return false;
    }

    /**
     * Hooks read by show for every row: height, horizontal padding and icon size.
     */
    protected int getItemHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getIconWidth(Drawable icon) {
        return icon.getIntrinsicWidth();
    }

    protected int getIconHeight(Drawable icon) {
        return icon.getIntrinsicHeight();
    }

    protected int getItemPadding() {
        return 0;
    }

    /**
     * One text row per item, with its icon when icons are shown; tapping it reaches the listener.
     */
    protected void populateActionItems(ArrayList<ActionItem> items) {
        // Clears the rows from any earlier show, so repeated shows do not duplicate rows.
        mContainer.removeAllViews();
        for (final ActionItem item : items) {
            // Inflated against the container without attaching, so the row gets layout params that
            // show can change later.
            View row = LayoutInflater.from(context).inflate(itemLayout, mContainer, false);
            // Only TextView rows get a title and icon; other row layouts still get the click
            // handler.
            if (row instanceof TextView) {
                ((TextView) row).setText(item.getTitle());
                Drawable icon = item.getIcon();
                if (showIcon && icon != null) {
                    // setCompoundDrawables draws nothing without bounds, so the bounds come from
                    // the icon size hooks first.
                    icon.setBounds(0, 0, getIconWidth(icon), getIconHeight(icon));
                    ((TextView) row).setCompoundDrawables(icon, null, null, null);
                }
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        // The listener gets the underlying MenuItem, not the ActionItem.
                        menuItemClickListener.onMenuItemClick(item.getMenuItem());
                    }
                    if (getDismissOnClick()) {
                        dismiss();
                    }
                }
            });
            mContainer.addView(row);
        }
    }

    /**
     * Lays out the items and shows the menu below the anchor.
     */
    public void show(View anchor) {
        populateActionItems(actionItems);
        // Runs after populateActionItems, so every row has layout params from inflation and its
        // height can be set directly.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View row = mContainer.getChildAt(i);
            row.getLayoutParams().height = getItemHeight();
            // Only left and right padding come from getItemPadding; top and bottom keep the
            // layout's values.
            row.setPadding(getItemPadding(), row.getPaddingTop(), getItemPadding(), row.getPaddingBottom());
        }
        showAsDropDown(anchor);
    }
}
