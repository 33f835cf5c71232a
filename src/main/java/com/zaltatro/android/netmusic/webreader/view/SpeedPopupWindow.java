/*
 * Popup with one equal-width item per VoiceConfig.SPEEDS entry, under a title taken from the
 * current option, marking the entry whose value equals the selected one. A tap reports the click,
 * dismisses the popup and hands the index and option to the listener from setListener. The
 * constructor measures the content so that showAboveView can position the popup over an anchor.
 */
package com.zaltatro.android.netmusic.webreader.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.netmusic.webreader.VoiceConfig;
import com.zaltatro.android.netmusic.webreader.VoiceConfig.SpeedOption;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

public class SpeedPopupWindow extends PopupWindow {

    private Context context;
    private SpeedOption selectedSpeed;
    private OnSpeedSelectedListener listener;

    private int width;
    private int height;

    public SpeedPopupWindow(Context context, SpeedOption selectedSpeed) {
        super(context);
        this.context = context;
        this.selectedSpeed = selectedSpeed;

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_choose_speed_pop_window, null);

        TextView titleView = (TextView) contentView.findViewById(R.id.text_view_pop_title);
        // The title comes from the selected option rather than a fixed string, so it changes with
        // the selection; a null selectedSpeed fails here.
        titleView.setText(selectedSpeed.getTitle());

        LinearLayout speedContainerLayout = (LinearLayout) contentView.findViewById(R.id.linear_layout_speed_container);
        for (int i = 0; i < VoiceConfig.SPEEDS.length; i++) {
            final SpeedOption speed = VoiceConfig.SPEEDS[i];
            SpeedItemView itemView = new SpeedItemView(this.context, speed);
            // Matching is on getValue() rather than on being the same array entry; if nothing
            // matches, no item is marked.
            if (this.selectedSpeed.getValue() == speed.getValue()) {
                itemView.setChoose(true);
            } else {
                itemView.setChoose(false);
            }
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // click collection must never break the click itself
                    try {
                        DataCollector.getInstance().collectClick(v);
                    } catch (Throwable e) {
                    }
                    // Closing first means the listener runs after the popup is gone; without a
                    // listener, a tap only closes it.
                    dismiss();
                    if (listener != null) {
                        listener.onSelected(index, speed);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            speedContainerLayout.addView(itemView, params);
        }

        this.setContentView(contentView);
        View rootView = contentView.findViewById(R.id.relative_layout_root);
        // Measuring in advance gives the height that showAboveView subtracts, since the popup
        // itself is only WRAP_CONTENT.
        rootView.measure(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        width = rootView.getMeasuredWidth();
        height = rootView.getMeasuredHeight();

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(true);
        // Focusable and outside-touchable, together with the transparent background set above, let
        // a tap outside dismiss the popup.
        this.setOutsideTouchable(true);
    }

    public void setListener(OnSpeedSelectedListener listener) {
        this.listener = listener;
    }

    public void showAboveView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        try {
            // Puts the popup's top at the anchor's top minus the measured height plus dip2px(10).
            // For example, an anchor at 800, a height of 240 and dip2px giving 30 yield y = 590,
            // overlapping the anchor by 30; any exception is logged instead of thrown.
            this.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 0, location[1] - height + DeviceUtils.dip2px(context, 10.0F));
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public interface OnSpeedSelectedListener {
        void onSelected(int index, SpeedOption speed);
    }
}
