package com.zaltatro.common.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button.
 */
public class KGCommonButton extends Button {

    public KGCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
