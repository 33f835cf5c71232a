/*
 * Looks up the title, content, switch, action text with its layout, and hint line of a
 * privacy-settings row once per inflated view, and keeps them in final fields so binding reuses
 * them without searching again.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;

/**
 * 隐私设置-模块-控制类
 */
class SettingViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView contentView;
    public final KGSlideMenuSkinLayout checkbox;
    public final View actionTextLayout;
    public final TextView actionText;
    public final View hintLine;

    public SettingViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the layout lacks an id, so binding code must not touch
        // fields whose views a given row layout leaves out.
        titleView = (TextView) itemView.findViewById(R.id.title);
        contentView = (TextView) itemView.findViewById(R.id.content);
        checkbox = (KGSlideMenuSkinLayout) itemView.findViewById(R.id.sub_checkbox);
        actionText = (TextView) itemView.findViewById(R.id.action_text);
        actionTextLayout = itemView.findViewById(R.id.action_text_layout);
        hintLine = itemView.findViewById(R.id.common_optionhint_line);
    }
}
