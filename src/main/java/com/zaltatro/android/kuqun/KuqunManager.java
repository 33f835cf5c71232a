/*
 * Static helpers for the group pages: Glide loading at a fixed square size, a top banner shown at
 * most once per process, and toasts through the application context. bannerShown is shared static
 * state that showBanner sets, so canShowBanner turns false after the first banner and stays false
 * until the process restarts.
 */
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
        // The dimension resource is read in pixels, and Glide is asked for that size on both
        // sides.
        int size = view.getResources().getDimensionPixelSize(sizeRes);
        Glide.with(view.getContext()).load(url).override(size, size).into(view);
    }

    /** The group banner is shown once per run. */
    public static boolean bannerShown = false;

    /** Whether the user is in a group room; this app holds no group rooms of its own. */
    public static boolean isInKuqun() {
        return false;
    }

    public static boolean canShowBanner() {
        return !bannerShown;
    }

    /**
     * Shows the group banner over the top of the activity for a few seconds; a tap closes it.
     * from names the page that showed it.
     */
    public static void showBanner(final android.app.Activity activity, com.bumptech.glide.load.resource.drawable.GlideDrawable image, String from) {
        if (activity == null || activity.isFinishing() || bannerShown) {
            return;
        }
        // Set before the view is added, so a second call while a banner is up returns early.
        bannerShown = true;
        // Added straight onto the decor view, so the banner floats above the activity's content
        // without changing its layout.
        final android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        final ImageView banner = new ImageView(activity);
        banner.setImageDrawable(image);
        banner.setAdjustViewBounds(true);
        banner.setContentDescription(from);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP);
        decor.addView(banner, params);
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                decor.removeView(banner);
            }
        };
        banner.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                close.run();
            }
        });
        // After 5 seconds the same runnable removes the banner; if a tap has already removed it,
        // removeView finds no child and does nothing.
        banner.postDelayed(close, 5000);
    }

    public static void showToast(int resId) {
        com.zaltatro.common.utils.ToastUtil.show(com.zaltatro.common.app.KGCommonApplication.getContext(), resId);
    }
}
