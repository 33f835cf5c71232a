/*
 * Base of the reader's person and speed popups: a subclass inflates its layout, adds each option
 * with addItem, then calls setUp once, and show then places the popup just above the anchor. setUp
 * has to come last because it measures the finished content to get show's offset.
 */
package com.zaltatro.android.aiRead.make.webreader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

/**
 * A row of the reader's choices, shown above an anchor view. Picking one closes the popup and
 * reports it.
 */
abstract class ChoicePopWindow extends PopupWindow {

    private final Context context;
    /**
     * Height of the content in pixels, measured in setUp; zero until then.
     */
    private int height;

    ChoicePopWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Adds the item to the row, one equal share wide; a click on it closes the popup, then runs
     * onPick.
     */
    protected void addItem(LinearLayout container, View item, final Runnable onPick) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Click reporting is best effort: any failure is swallowed so that the pick
                    // still goes through.
                    DataCollector.getInstance().collectClick(v);
                } catch (Throwable e) {
                }
                dismiss();
                onPick.run();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 gives every item an equal share, e.g. four persons get a quarter
        // of the row each.
        params.weight = 1;
        container.addView(item, params);
    }

    /**
     * Shows contentView once its items are in, measured so that show can lift it by its height.
     */
    protected void setUp(View contentView) {
        setContentView(contentView);
        // Every layout passed to setUp must contain a view with id relative_layout_root, or this
        // throws.
        View rootView = contentView.findViewById(R.id.relative_layout_root);
        rootView.measure(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        height = rootView.getMeasuredHeight();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background lets taps outside dismiss the popup on the platform versions
        // that need one for that.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        try {
            // Places the top height pixels above the anchor's top, then 10 dp lower so the two
            // overlap; e.g. anchor at y=1500, height 300 and 10 dp = 30 px gives y=1230.
            showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, location[1] - height + DeviceUtils.dip2px(context, 10.0F));
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
