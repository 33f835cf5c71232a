/*
 * A web view that reports scrolling and touch state to one listener. The constructors attach
 * scroll and touch listeners to the inner view returned by getView(). Scroll offsets are passed
 * through unchanged. Touch down reports state 1, and touch up or cancel reports state 0.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: tells a listener where the page is scrolled and whether a finger is on it
 * (state 1) or not (state 0).
 */
public class BaseWebView extends WebView {

    public interface OnWebViewOnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollStateChanged(int scrollState);
    }

    /**
     * Read when each event arrives, so it can be set or cleared with null at any time after
     * construction.
     */
    private OnWebViewOnScrollListener scrollListener;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // When the inner view is null, no listeners are attached and the scroll listener never
        // hears anything.
        View view = getView();
        if (view == null) {
            return;
        }
        view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scrollListener != null) {
                    // Only down, up and cancel are reported; moves do not change the state.
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        scrollListener.onScrollStateChanged(1);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        scrollListener.onScrollStateChanged(0);
                    }
                }
                // Returning false leaves the touch to the web view, so scrolling and taps still
                // work.
                return false;
            }
        });
    }

    public void setWebViewScrollListen(OnWebViewOnScrollListener listener) {
        scrollListener = listener;
    }
}
