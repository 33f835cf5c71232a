/*
 * Fetches a URL's image as a Bitmap through Glide and reports back through Callback, with onLoaded
 * getting the bitmap or onFailed getting the URL that was asked for.
 */
package com.zaltatro.framework.service.notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * Loads the notification's images (by Glide), on the main thread.
 */
public class ImageLoader {

    public interface Callback {
        void onLoaded(Bitmap bitmap);

        void onFailed(String url);
    }

    public static void load(final String url, final Callback callback) {
        // A null or empty URL fails at once, on the caller's thread, without reaching Glide, and
        // onFailed then gets that same null or empty value.
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(url);
            return;
        }
        // The request is tied to the application context rather than to a page, so Glide does not
        // cancel it when a page goes away.
        Glide.with(KGCommonApplication.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                callback.onLoaded(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onFailed(url);
            }
        });
    }
}
