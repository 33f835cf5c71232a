/*
 * Shows a drop-down menu under an anchor view, with a separate translucent full-screen view
 * dimming the window behind it. showAt adds that backdrop as a panel window bound to the anchor's
 * window token, then shows the popup 10dp below the anchor. dismiss removes the backdrop before
 * the superclass closes the popup. populateActionItems builds one row per ActionItem, and clicking
 * a row passes that item's MenuItem to the listener.
 */
package com.zaltatro.common.msgcenter.uikitmsg.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.widget.ActionItem;
import com.zaltatro.common.widget.TitleQuickActionWindow;

import java.util.ArrayList;

public class MenuPopupWindow extends TitleQuickActionWindow {
    private WindowManager windowManager;
    /**
     * Holds the attached backdrop, or null when none is attached. The null lets a second removal
     * be skipped.
     */
    private View backdrop;

    public MenuPopupWindow(Context context,
                           TitleMenuItemClickListener menuItemClickListener) {
        super(context, R.layout.uikit_msgc_pw_popmenu_layout, R.layout.uikit_msgc_pw_popmenu_item, menuItemClickListener);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A default ColorDrawable draws nothing, so the popup background is transparent.
        setBackgroundDrawable(new ColorDrawable());
    }

    public void showAt(View anchor) {
        // The backdrop needs the anchor's window token, so the anchor must already be attached to
        // a window.
        addBackdrop(anchor.getWindowToken());
        super.showAsDropDown(anchor, 0, DisplayUtil.dpToPx(getContext(), 10.0F));
    }

    @Override
    protected void populateActionItems(ArrayList<ActionItem> items) {
        // Clears rows from any earlier call, so the list matches items exactly. An empty list
        // leaves the container empty.
        mContainer.removeAllViews();
        int actionItemsSize = items.size();
        for (int i = 0; i < actionItemsSize; i++) {
            final ActionItem actionItem = items.get(i);
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.uikit_msgc_pw_popmenu_item, mContainer, false);
            mContainer.addView(itemLayout);
            ImageView itemIcon = (ImageView) itemLayout.findViewById(R.id.menu_item_icon);

            TextView itemTxt = (TextView) itemLayout.findViewById(R.id.menu_item_text);
            itemTxt.setText(actionItem.getTitle());
            Drawable icon = actionItem.getIcon();
            if (icon != null) {
                itemIcon.setImageDrawable(icon);
            }
            // The tag carries the MenuItem, so the click handler can hand it back straight from
            // the clicked view.
            itemLayout.setTag(actionItem.getMenuItem());
            itemLayout.setOnClickListener(new View.OnClickListener() {
                public void handleItemClick(View v){
                    if(getMenuItemClickListener()!=null) {
                        getMenuItemClickListener().onMenuItemClick((MenuItem) v.getTag());
                    }
                    if (getDismissOnClick()) dismiss();
                }
                @Override
                public void onClick(View v) {
                    // A tracking failure is ignored, so the menu action still runs.
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable throwable) {
                    }
                    handleItemClick(v);
                }
            });
        }
    }

    @Override
    public boolean isWrapMode() {
        return true;
    }

    @Override
    protected int getItemHeight() {
        return DeviceUtils.dpToPx(36f);
    }

    @Override
    protected int getIconWidth(Drawable icon) {
        // This is a fixed size; the drawable passed in is not measured.
        return DeviceUtils.dpToPx(15f);
    }

    @Override
    protected int getIconHeight(Drawable icon) {
        return DeviceUtils.dpToPx(15f);
    }

    @Override
    protected int getItemPadding() {
        return DeviceUtils.dpToPx(8f);
    }

    // Adds a dimmed full-screen view behind the popup
    private void addBackdrop(IBinder token) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.format = PixelFormat.TRANSLUCENT;
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.token = token;
        backdrop = new View(getContext());
        backdrop.setBackgroundColor(0x7F000000);
        backdrop.setFitsSystemWindows(false);
        // The back key removes only the backdrop here. It does not call dismiss.
        backdrop.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeBackdrop();
                    return true;
                }
                return false;
            }
        });
        windowManager.addView(backdrop, p);
    }

    private void removeBackdrop() {
        if (backdrop != null) {
            // The view is removed at once rather than queued, and the field is cleared. After a
            // back-key removal, a later dismiss skips this step.
            windowManager.removeViewImmediate(backdrop);
            backdrop = null;
        }
    }

    @Override
    public void dismiss() {
        removeBackdrop();
        super.dismiss();
    }

}
