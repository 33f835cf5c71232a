/*
 * Shows one quick-message string per list row: the row's root view is used directly as the text
 * view.
 */
package com.zaltatro.common.msgcenter.uikitmsg.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class QuickMessageViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;

    public QuickMessageViewHolder(View itemView) {
        super(itemView);
        // The item view itself must be a TextView, or this cast throws ClassCastException.
        textView = (TextView) itemView;
    }

    public void setMessage(String message) {
        textView.setText(message);
    }
}
