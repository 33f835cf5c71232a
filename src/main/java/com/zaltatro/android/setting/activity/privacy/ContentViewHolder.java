/*
 * Holds the single text view of a privacy-settings row that shows only a block of text.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;

/**
 * 隐私设置-内容信息(一段文字)-控制类
 */
class ContentViewHolder extends RecyclerView.ViewHolder {
    public final TextView contentView;

    public ContentViewHolder(View itemView) {
        super(itemView);
        contentView = (TextView) itemView.findViewById(R.id.content);
    }
}
