/*
 * Adds a comment bar to the bottom of a web fragment's root view and sends each typed comment to
 * the page's JavaScript callback. The bar is created lazily on the first show, kept across hide
 * and show, and dropped by release, after which the next show builds it again. Whenever visibility
 * or autoWebView changes, the web view's bottom padding is reset so the page content isn't hidden
 * behind the bar.
 */
package com.zaltatro.android.netmusic.discovery.flow.ui.subview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comment bar at the bottom of a web page: the user's comment goes to the page's function
 * (showWithCallback), with the business it is about. With autoWebView the page's content stays
 * above the bar.
 */
public class CommentSubView {
    private final KGFelxoWebFragment fragment;
    private boolean autoWebView;
    private final int order;
    private final int businessId;
    private final int businessType;
    private final String title;
    /**
     * Set by showWithCallback; until it is set, send does nothing.
     */
    private String jsCallback;
    private LinearLayout panel;
    private EditText input;

    public CommentSubView(KGFelxoWebFragment fragment, boolean autoWebView, int businessType) {
        this(fragment, autoWebView, 0, 0, businessType, null);
    }

    public CommentSubView(KGFelxoWebFragment fragment, boolean autoWebView, int order, int businessId, int businessType, String title) {
        this.fragment = fragment;
        this.autoWebView = autoWebView;
        this.order = order;
        this.businessId = businessId;
        this.businessType = businessType;
        this.title = title;
    }

    public void show() {
        // Builds the bar on first use. If building fails because there is no activity or the root
        // view is not a ViewGroup, show returns silently and nothing appears.
        if (panel == null && !create()) {
            return;
        }
        panel.setVisibility(View.VISIBLE);
        applyAutoWebView();
    }

    public void showWithCallback(String callback) {
        jsCallback = callback;
        show();
    }

    public void hide() {
        if (panel != null) {
            panel.setVisibility(View.GONE);
            applyAutoWebView();
        }
    }

    public void setAutoWebView(boolean autoWebView) {
        this.autoWebView = autoWebView;
        applyAutoWebView();
    }

    public void release() {
        // Detaches the bar and forgets it, so the next show builds and attaches a new one.
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
    }

    private boolean create() {
        // The bar needs a ViewGroup root to attach to and an activity for its views.
        if (!(fragment.getView() instanceof ViewGroup) || fragment.getActivity() == null) {
            return false;
        }
        panel = new LinearLayout(fragment.getActivity());
        panel.setBackgroundColor(0xFFF5F5F5);
        input = new EditText(fragment.getActivity());
        input.setHint(TextUtils.isEmpty(title) ? "说点什么" : title);
        panel.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(fragment.getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        panel.addView(send);
        ViewGroup root = (ViewGroup) fragment.getView();
        // A FrameLayout root gets bottom gravity. A RelativeLayout root gets ALIGN_PARENT_BOTTOM
        // below. Any other root gets plain match-width params, and the bar is appended at the end.
        ViewGroup.LayoutParams params = root instanceof FrameLayout
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (params.getClass() == ViewGroup.LayoutParams.class && root instanceof android.widget.RelativeLayout) {
            android.widget.RelativeLayout.LayoutParams relative = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relative.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
            params = relative;
        }
        root.addView(panel, params);
        return true;
    }

    private void send() {
        String text = input.getText().toString().trim();
        // Empty or blank text, or no callback yet, sends nothing and keeps the input.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(jsCallback)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("content", text);
            json.put("businessId", businessId);
            json.put("businessType", businessType);
            json.put("order", order);
        } catch (JSONException e) {
            return;
        }
        // Calls the page function with a JSON object, for example
        // cb({"content":"hi","businessId":0,"businessType":3,"order":0}), then clears the input.
        fragment.loadUrl("javascript:" + jsCallback + "(" + json + ")");
        input.setText("");
    }

    private void applyAutoWebView() {
        View webView = fragment.getWebView();
        if (webView == null || panel == null) {
            return;
        }
        // The bottom padding is the larger of the bar's height and the input's minimum height,
        // because a bar not yet laid out reports height 0. It is 0 when the bar is hidden or
        // autoWebView is off.
        int bottom = autoWebView && panel.getVisibility() == View.VISIBLE ? Math.max(panel.getHeight(), input.getMinimumHeight()) : 0;
        webView.setPadding(webView.getPaddingLeft(), webView.getPaddingTop(), webView.getPaddingRight(), bottom);
    }
}
