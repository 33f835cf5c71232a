/*
 * Mutable holder for a tag's text, code and count. It counts as a placeholder only when text is
 * empty and code is -1.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.data;

import android.text.TextUtils;

public class StatusTag {
    public String text;
    public int code;
    public int count;

    public StatusTag(String text, int code, int count) {
        this.text = text;
        this.code = code;
        this.count = count;
    }

    public boolean isPlaceholder() {
        return TextUtils.isEmpty(text) && code == -1;
    }
}
