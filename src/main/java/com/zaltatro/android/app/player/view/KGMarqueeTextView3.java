/*
 * A single-line TextView that always claims to have focus, so its marquee keeps scrolling.
 */
package com.zaltatro.android.app.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls when it is too long, whether or not it has the focus.
 */
public class KGMarqueeTextView3 extends TextView {

    public KGMarqueeTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView only runs a marquee for a focused or selected view, so returning true keeps the
        // scrolling going without real focus.
        return true;
    }
}
