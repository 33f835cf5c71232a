/*
 * A horizontally scrolling strip whose one child, a LinearLayout, holds the tab items. setTabs
 * rebuilds the items from titles and selects the first. A click marks its item selected and then
 * tells the listener, while setSelectedTab only marks. Every style setter stores its flag and
 * calls applyItemStyle, which reapplies width, background, colour and typeface to all current
 * items, so setters may come before or after setTabs. dispatchDraw draws a bar under each selected
 * item.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;

/**
 * A row of tabs; a click selects a tab and tells the listener.
 */
public class SwipeTabView extends HorizontalScrollView {
    /**
     * Item indices in this container are the tab positions used by selection and the listener.
     */
    protected final LinearLayout tabContainer;
    private final Paint indicatorPaint = new Paint();
    private ColorStateList tabItemColor;
    /**
     * Starts true, so until setHScrollTab(false) the items keep their own widths and the row
     * scrolls.
     */
    private boolean hScroll = true;
    private boolean modifyTxtStyle;
    private boolean forbiddenBackground;
    private OnTabSelectedListener tabSelectedListener;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public SwipeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabContainer = new LinearLayout(context);
        addView(tabContainer);
    }

    /** Puts one item per title, the first one selected. */
    public void setTabs(String[] titles) {
        tabContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // getItemView must return a view that is, or contains, a TextView with id tab_title.
            // findViewById matches the view itself too, which is how the default item works.
            View item = getItemView();
            ((TextView) item.findViewById(R.id.tab_title)).setText(titles[i]);
            final int position = i;
            // The item is marked selected before the listener runs, so the listener already sees
            // the new selection. position is captured per item.
            item.setOnClickListener(v -> {
                onTabSelected(position);
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabSelected(position);
                }
            });
            tabContainer.addView(item);
        }
        // The initial selection is not reported to the listener. With no titles, nothing is
        // selected.
        onTabSelected(0);
        // Styling runs after the selection so the bold title lands on the newly selected item.
        applyItemStyle();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    /** A new item view; its title goes in the child with id tab_title. */
    protected View getItemView() {
        TextView item = new TextView(getContext());
        item.setId(R.id.tab_title);
        return item;
    }

    protected void onTabSelected(int position) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == position);
        }
    }

    /** Selects the tab without telling the listener, as when the pages were swiped. */
    public void setSelectedTab(int position) {
        onTabSelected(position);
        // Restyling moves the bold typeface to the new tab; the indicator follows through the
        // invalidate it ends with.
        applyItemStyle();
    }

    /** true: the tabs keep their own widths and the row scrolls; false: they share its width. */
    public void setHScrollTab(boolean scroll) {
        hScroll = scroll;
        // fillViewport stretches the container to the strip's width when it is narrower, which the
        // weighted items need in order to share that width.
        setFillViewport(!scroll);
        applyItemStyle();
    }

    /** The titles' colours, by their selected state. */
    public void setTabItemColor(ColorStateList colors) {
        tabItemColor = colors;
        applyItemStyle();
    }

    /** The colour of the line under the selected tab; 0 draws none. */
    public void setTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /** The row's look; the app has a single one. */
    public void setCurrentUiType(int type) {
    }

    /** Whether the selected title turns bold. */
    public void setModifyTxtStyle(boolean modify) {
        modifyTxtStyle = modify;
        applyItemStyle();
    }

    /** Whether the tabs go without a background of their own. */
    public void setForbiddenSetBackground(boolean forbidden) {
        forbiddenBackground = forbidden;
        applyItemStyle();
    }

    private void applyItemStyle() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View item = tabContainer.getChildAt(i);
            // The cast holds because the items were added to a LinearLayout, which gives them
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
            // Width 0 with weight 1 splits the row evenly: three items in a 900 px row get 300 px
            // each.
            lp.width = hScroll ? LayoutParams.WRAP_CONTENT : 0;
            lp.weight = hScroll ? 0 : 1;
            item.setLayoutParams(lp);
            if (forbiddenBackground) {
                item.setBackground(null);
            }
            TextView title = (TextView) item.findViewById(R.id.tab_title);
            if (tabItemColor != null) {
                title.setTextColor(tabItemColor);
            }
            if (modifyTxtStyle) {
                // Unselected items are reset to normal on every pass, so the bold follows the
                // selection.
                title.setTypeface(null, item.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        if (!hScroll) {
            // In fixed-width mode the container fills the strip, giving the weights a width to
            // share.
            tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A colour of 0 means no indicator. Any other colour, even one with partial alpha, is
        // drawn.
        if (indicatorPaint.getColor() == 0) {
            return;
        }
        // The bar is 2 dp tall: at density 3 that is 6 px, drawn along the strip's bottom edge.
        float height = 2 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View item = tabContainer.getChildAt(i);
            if (item.isSelected()) {
                canvas.drawRect(item.getLeft(), getHeight() - height, item.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
