package com.zaltatro.framework.lyric4;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A lyric view of one fixed line: the playing line in the highlight colour, or a default message
 * in its own colour while there is no lyric.
 */
public class FixLineLyricView extends TextView {
    private int defaultMessageColor;

    public FixLineLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        // Starts as the text colour from the layout attributes. Only setDefaultMsg applies this
        // colour.
        defaultMessageColor = getCurrentTextColor();
    }

    public void setTextHighLightColor(int color) {
        setHighlightColor(color);
    }

    public void setDefaultMessageStyle(int color) {
        defaultMessageColor = color;
    }

    public void setDefaultMsg(String msg) {
        setText(msg);
        // Sets the colour after the text, so the message and any later setText share this colour
        // until it is set again.
        setTextColor(defaultMessageColor);
    }
}
