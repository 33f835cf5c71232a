package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the KTV module's list states: loading, empty (a message and a button) and error
 * (a message; a click retries), laid over the list in its parent.
 */
public class EmptyLayout {
    private final ProgressBar loadingView;
    private final LinearLayout emptyView;
    private final TextView emptyText;
    private final Button emptyButton;
    private final TextView errorView;

    public EmptyLayout(Context context, ListView listView) {
        ViewGroup parent = (ViewGroup) listView.getParent();
        loadingView = new ProgressBar(context);
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyButton = new Button(context);
        emptyButton.setVisibility(View.GONE);
        emptyView.addView(emptyText);
        emptyView.addView(emptyButton);
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText("加载失败，点击重试");
        for (View view : new View[]{loadingView, emptyView, errorView}) {
            view.setVisibility(View.GONE);
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void showLoading() {
        hideAllView();
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        hideAllView();
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showError() {
        hideAllView();
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideAllView() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void setEmptyMessage(String message) {
        emptyText.setText(message);
    }

    public void setErrorMessage(String message) {
        errorView.setText(message);
    }

    public void setErrorViewClickListener(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    public Button getEmptyButton() {
        return emptyButton;
    }
}
