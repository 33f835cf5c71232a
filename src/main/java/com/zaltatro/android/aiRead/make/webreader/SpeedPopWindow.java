package com.zaltatro.android.aiRead.make.webreader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

/**
 * A row of every VoiceConfig.SPEEDS entry under the current one's name, shown above an anchor
 * view, the current one marked. Picking one closes the popup and reports it.
 */
public class SpeedPopWindow extends PopupWindow {

    private Context context;
    private SpeedSelectListener listener;
    private int height;

    public SpeedPopWindow(Context context, VoiceConfig.SpeedOption selected) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_choose_speed_pop_window, null);
        ((TextView) contentView.findViewById(R.id.text_view_pop_title)).setText(selected.getName());
        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.linear_layout_speed_container);
        for (final VoiceConfig.SpeedOption speed : VoiceConfig.SPEEDS) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_view_reader_speed, container, false);
            ((TextView) item.findViewById(R.id.text_view_speed)).setText(speed.getName());
            ((ImageView) item.findViewById(R.id.image_view_choose_speed)).setImageResource(speed == selected
                    ? R.drawable.ic_reader_config_chosen : R.drawable.ic_reader_config_default);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().collectClick(v);
                    } catch (Throwable e) {
                    }
                    dismiss();
                    if (listener != null) {
                        listener.onSpeedSelected(speed);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            container.addView(item, params);
        }
        setContentView(contentView);
        View rootView = contentView.findViewById(R.id.relative_layout_root);
        rootView.measure(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        height = rootView.getMeasuredHeight();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnSpeedSelectListener(SpeedSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        try {
            showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, location[1] - height + DeviceUtils.dip2px(context, 10.0F));
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public interface SpeedSelectListener {
        void onSpeedSelected(VoiceConfig.SpeedOption speed);
    }
}
