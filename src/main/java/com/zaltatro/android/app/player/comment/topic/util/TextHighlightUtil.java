/*
 * Returns a spannable of the text with a colour span on every non-overlapping match; null text
 * gives an empty result, and a null or empty word leaves the text unmarked.
 */
package com.zaltatro.android.app.player.comment.topic.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Marks each occurrence of a word in a text with the highlight colour.
 */
public class TextHighlightUtil {
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#00A9FF");

    public static CharSequence highlight(String text, String word) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || word == null || word.isEmpty()) {
            return spannable;
        }
        // The search resumes after the end of each match, so matches never overlap: in aaaa, aa is
        // marked at 0 and 2. An empty word is returned earlier because indexOf would keep finding
        // it at the same place.
        for (int start = text.indexOf(word); start >= 0; start = text.indexOf(word, start + word.length())) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + word.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
