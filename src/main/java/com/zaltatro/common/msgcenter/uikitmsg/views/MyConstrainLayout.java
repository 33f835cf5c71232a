/*
 * Lets system window insets reach the layout only at the bottom. Both inset callbacks store the
 * left, top and right values in mInsets and hand the parent layout zeros for those sides. As a
 * result, content is not padded for the status bar or side insets but is still pushed up by the
 * bottom inset, such as the keyboard.
 */
package com.zaltatro.common.msgcenter.uikitmsg.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.WindowInsets;

import com.zaltatro.common.utils.LogUtils;

public class MyConstrainLayout extends ConstraintLayout {

    private int[] mInsets = new int[4];

    public MyConstrainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyConstrainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= 19) {
            this.mInsets[0] = insets.left;
            this.mInsets[1] = insets.top;
            this.mInsets[2] = insets.right;
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    final public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Below API 20 the insets are returned as received, and the parent's handling is not
        // called.
        if (Build.VERSION.SDK_INT >= 20) {
            this.mInsets[0] = insets.getSystemWindowInsetLeft();
            LogUtils.info("mInsets[0]", "" + this.mInsets[0]);
            this.mInsets[1] = insets.getSystemWindowInsetTop();
            LogUtils.info("mInsets[1]", "" + this.mInsets[1]);
            this.mInsets[2] = insets.getSystemWindowInsetRight();
            LogUtils.info("mInsets[2]", "" + this.mInsets[2]);
            insets = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }
}
