/*
 * Titles the popup with the selected speed's name, adds one item per entry in SPEEDS, and finishes
 * with ChoicePopWindow.setUp; a pick reports the chosen SpeedOption itself, whose value is what
 * AIReadSettings saves.
 */
package com.zaltatro.android.aiRead.make.webreader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;

/**
 * A row of every VoiceConfig.SPEEDS entry under the current one's name, shown above an anchor
 * view, the current one marked. Picking one closes the popup and reports it.
 */
public class SpeedPopWindow extends ChoicePopWindow {

    private SpeedSelectListener listener;

    public SpeedPopWindow(Context context, VoiceConfig.SpeedOption selected) {
        super(context);
        // selected must not be null, because its name becomes the popup's title.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_choose_speed_pop_window, null);
        ((TextView) contentView.findViewById(R.id.text_view_pop_title)).setText(selected.getName());
        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.linear_layout_speed_container);
        // The final loop variable gives each item's Runnable its own option.
        for (final VoiceConfig.SpeedOption speed : VoiceConfig.SPEEDS) {
            // Inflated against container for its layout params only, since addItem attaches it;
            // the mark compares by reference, so only an option taken from SPEEDS can show as
            // chosen.
            View item = LayoutInflater.from(context).inflate(R.layout.item_view_reader_speed, container, false);
            ((TextView) item.findViewById(R.id.text_view_speed)).setText(speed.getName());
            ((ImageView) item.findViewById(R.id.image_view_choose_speed)).setImageResource(speed == selected
                    ? R.drawable.ic_reader_config_chosen : R.drawable.ic_reader_config_default);
            addItem(container, item, new Runnable() {
                @Override
                public void run() {
                    // With no listener set, a pick only closes the popup.
                    if (listener != null) {
                        listener.onSpeedSelected(speed);
                    }
                }
            });
        }
        setUp(contentView);
    }

    public void setOnSpeedSelectListener(SpeedSelectListener listener) {
        this.listener = listener;
    }

    public interface SpeedSelectListener {
        void onSpeedSelected(VoiceConfig.SpeedOption speed);
    }
}
