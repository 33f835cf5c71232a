package com.zaltatro.common.msgcenter.format;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * Turns a message text into what a chat bubble shows.
 */
public class MsgTextFormatter {

    /**
     * Wraps the text unchanged in a SpannableString, and null gives an empty one; context and
     * textView are not read.
     */
    public static SpannableString format(Context context, TextView textView, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
