/*
 * Callbacks for the start and end of a page's open or close animation, each given a rectangle.
 */
package com.zaltatro.android.audiobook.detail;

import android.graphics.Rect;

/**
 * Told when a page's open or close animation from a rectangle starts and ends.
 */
public interface RectAnimCallback {

    void onRectStart(Rect rect);

    void onRectEnd(Rect rect);
}
