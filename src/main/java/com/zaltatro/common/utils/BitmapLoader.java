/*
 * Decodes drawable resources through the application context.
 */
package com.zaltatro.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltatro.common.app.KGCommonApplication;

public class BitmapLoader {

    public static Bitmap decodeResource(int resId) {
        // BitmapFactory returns null when the resource cannot be decoded as an image.
        return BitmapFactory.decodeResource(KGCommonApplication.getContext().getResources(), resId);
    }
}
