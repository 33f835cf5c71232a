/*
 * A circle crop with its own class name as id, so Glide caches avatars apart from plain circle
 * crops.
 */
package com.zaltatro.glide;

import android.content.Context;

/**
 * Crops an avatar to a circle.
 */
public class AvatarTransformation extends CircleTransform {

    public AvatarTransformation(Context context) {
        super(context);
    }

    @Override
    public String getId() {
        return AvatarTransformation.class.getName();
    }
}
