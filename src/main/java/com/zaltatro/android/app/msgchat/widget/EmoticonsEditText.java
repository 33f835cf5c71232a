/*
 * Forwards every text change to one optional listener, after the EditText itself has handled it.
 */
package com.zaltatro.android.app.msgchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat's text field; emoticons are typed into it as text. A listener hears every change.
 */
public class EmoticonsEditText extends EditText {

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);
    }

    private OnTextChangedListener textChangedListener;

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: a later one replaces the earlier, and null stops the forwarding.
     */
    public void setOnTextChangedInterface(OnTextChangedListener listener) {
        textChangedListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The null check also covers the calls made while the EditText constructor is still
        // setting its text, before any listener can be set.
        if (textChangedListener != null) {
            textChangedListener.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }
}
