/*
 * A TextView subclass that adds only the XML inflation constructor.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tap-to-retry text that a list shows when it could not load.
 */
public class KGLoadFailureCommonView1 extends TextView {

    public KGLoadFailureCommonView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
