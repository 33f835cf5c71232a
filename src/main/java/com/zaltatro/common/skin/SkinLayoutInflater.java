/*
 * Wraps the context's LayoutInflater and passes each inflate straight through, so callers get
 * exactly the views the layout declares. Each from call builds a new wrapper.
 */
package com.zaltatro.common.skin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates layouts in the current skin. The app ships its default skin only, whose views are
 * the layouts' own.
 */
public class SkinLayoutInflater {
    private final LayoutInflater inflater;

    private SkinLayoutInflater(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public static SkinLayoutInflater from(Context context) {
        return new SkinLayoutInflater(context);
    }

    public View inflate(int layoutRes, ViewGroup root, boolean attachToRoot) {
        return inflater.inflate(layoutRes, root, attachToRoot);
    }
}
