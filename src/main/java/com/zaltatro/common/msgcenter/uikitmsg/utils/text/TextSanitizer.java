/*
 * Replaces each control character, line breaks and tabs included, with a space instead of dropping
 * it, so "a\nb" becomes "a b"; trim then strips blanks at the ends.
 */
package com.zaltatro.common.msgcenter.uikitmsg.utils.text;

/**
 * Makes user-given text safe to show on one line: no control characters or line breaks, no
 * leading or trailing blanks; null gives "".
 */
public class TextSanitizer {

    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(Character.isISOControl(c) ? ' ' : c);
        }
        return sb.toString().trim();
    }
}
