/*
 * A SeekBar whose maximum is set to 1000 in both constructors.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The app's seek bar of a song's progress, on a 0–1000 scale.
 */
public class KGSeekBar extends SeekBar {

    public KGSeekBar(Context context) {
        this(context, null);
    }

    public KGSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(1000);
    }

    public void setFloatProgress(float progress) {
        // Rounds to the nearest step, so 499.5 becomes 500 and 499.4 becomes 499.
        setProgress(Math.round(progress));
    }
}
