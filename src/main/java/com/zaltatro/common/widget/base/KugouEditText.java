/*
 * An EditText subclass that adds only the two XML inflation constructors.
 */
package com.zaltatro.common.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text input.
 */
public class KugouEditText extends EditText {

    public KugouEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KugouEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
