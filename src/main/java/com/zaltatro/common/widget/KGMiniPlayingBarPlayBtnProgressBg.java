/*
 * A horizontal progress bar on a 0–1000 scale. Primary progress is the played part and secondary
 * progress is the buffered part.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The playing bar's progress of the song around its play button, with the buffered part behind
 * it; both on a 0–1000 scale.
 */
public class KGMiniPlayingBarPlayBtnProgressBg extends ProgressBar {

    public KGMiniPlayingBarPlayBtnProgressBg(Context context, AttributeSet attrs) {
        // The horizontal style attribute is passed in, so the bar draws as a line rather than a
        // spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(1000);
    }

    public void setProgress(int progress, int buffered) {
        // For example, (250, 600) fills a quarter as played and 60% as buffered; ProgressBar
        // clamps values to 0..1000.
        setProgress(progress);
        setSecondaryProgress(buffered);
    }
}
