/*
 * Runs a fixed build sequence from the constructor: createPresenter, then createContentView, then
 * initViews with that content view, then onViewInflated. These abstract methods run inside the
 * superclass constructor, so a subclass's own field initialisers have not yet run when they are
 * called.
 */
package com.zaltatro.common.base.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that builds its content when it is created: its presenter, its content view (rootView),
 * then its views.
 */
public abstract class BaseMvpFrameLayout extends FrameLayout {
    protected MvpPresenter presenter;
    protected View rootView;

    public BaseMvpFrameLayout(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so both constructors follow the same build path.
        this(context, attrs, 0);
    }

    public BaseMvpFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        presenter = createPresenter();
        // Nothing here adds rootView to the frame; attaching it is left to the subclass methods.
        rootView = createContentView(context);
        initViews(rootView);
        onViewInflated();
    }

    protected abstract MvpPresenter createPresenter();

    protected abstract View createContentView(Context context);

    protected abstract void onViewInflated();

    protected abstract void initViews(View contentView);
}
