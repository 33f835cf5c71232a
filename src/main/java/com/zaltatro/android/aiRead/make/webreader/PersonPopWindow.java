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
 * A row of every VoiceConfig.PERSONS entry, shown above an anchor view, the current one marked.
 * Picking one closes the popup and reports it with its position.
 */
public class PersonPopWindow extends PopupWindow {

    private Context context;
    private PersonSelectListener listener;
    private int height;

    public PersonPopWindow(Context context, VoiceConfig.PersonOption selected) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_choose_person_pop_window, null);
        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.linear_layout_person_container);
        for (int i = 0; i < VoiceConfig.PERSONS.length; i++) {
            final VoiceConfig.PersonOption person = VoiceConfig.PERSONS[i];
            final int position = i;
            View item = LayoutInflater.from(context).inflate(R.layout.item_view_reader_person, container, false);
            ((ImageView) item.findViewById(R.id.image_view_person)).setImageResource(person.getResId());
            ((TextView) item.findViewById(R.id.text_view_person)).setText(person.getName());
            ((ImageView) item.findViewById(R.id.image_view_choose_person)).setImageResource(person == selected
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
                        listener.onPersonSelected(position, person);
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

    public void setOnPersonSelectListener(PersonSelectListener listener) {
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

    public interface PersonSelectListener {
        void onPersonSelected(int position, VoiceConfig.PersonOption person);
    }
}
