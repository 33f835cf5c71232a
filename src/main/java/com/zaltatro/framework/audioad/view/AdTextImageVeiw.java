/*
 * A TextView that shows an audio ad's text.
 */
package com.zaltatro.framework.audioad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of an audio ad, shown in place of the lyric while the ad plays.
 */
public class AdTextImageVeiw extends TextView {

    /**
     * The (Context, AttributeSet) form lets the view be inflated from layout XML.
     */
    public AdTextImageVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
