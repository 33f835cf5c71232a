/*
 * RecyclerView for chat messages whose header and footer areas are never added as views. Instead
 * an item decoration reads their layout-param heights, which start at 0, and pads the first item's
 * top and the last item's bottom by them.
 */
package com.zaltatro.common.msgcenter.uikitmsg.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

/**
 * The chat's message list. The header and footer areas are space above the first and below the
 * last message, as high as their layout params say.
 */
public class MainChatRecyclerView extends KGRecyclerView {
    private final View mHeaderArea;
    private final View mFooterArea;
    private Adapter chatAdapter;

    public MainChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderArea = new FrameLayout(context);
        mHeaderArea.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mFooterArea = new FrameLayout(context);
        mFooterArea.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Views being removed can report NO_POSITION (-1), which both checks skip.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = mHeaderArea.getLayoutParams().height;
                }
                // With a single item both pads apply to it; a new height takes effect when the
                // items are laid out again.
                if (position >= 0 && position == state.getItemCount() - 1) {
                    outRect.bottom = mFooterArea.getLayoutParams().height;
                }
            }
        });
    }

    public View getmHeaderArea() {
        return mHeaderArea;
    }

    public View getmFooterArea() {
        return mFooterArea;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Keeps the adapter only when it is an Adapter; any other kind makes getAdapter return
        // null while the list still shows it.
        chatAdapter = adapter instanceof Adapter ? (Adapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public Adapter getAdapter() {
        return chatAdapter;
    }
}
