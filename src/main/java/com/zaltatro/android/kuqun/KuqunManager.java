package com.zaltatro.android.kuqun;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Images of the group-chat pages.
 */
public class KuqunManager {

    /**
     * Loads the image at url into the view, at the square size of the given dimension resource.
     */
    public static void loadImage(ImageView view, String url, int sizeRes) {
        int size = view.getResources().getDimensionPixelSize(sizeRes);
        Glide.with(view.getContext()).load(url).override(size, size).into(view);
    }
}
