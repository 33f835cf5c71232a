/*
 * One speed choice in the speed picker: it inflates its layout into itself, shows the option's
 * short label and starts with the unchosen indicator. SpeedPopupWindow builds one per
 * VoiceConfig.SPEEDS entry and marks the current one with setChoose.
 */
package com.zaltatro.android.netmusic.webreader.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.netmusic.webreader.VoiceConfig.SpeedOption;

public class SpeedItemView extends RelativeLayout {

    private SpeedOption speed;
    private ImageView chooseView;
    private TextView speedView;

    public SpeedItemView(Context context, SpeedOption speed) {
        super(context);
        this.speed = speed;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_view_reader_speed, this);
        chooseView = (ImageView) findViewById(R.id.image_view_choose_speed);
        speedView = (TextView) findViewById(R.id.text_view_speed);

        //设置数据
        chooseView.setImageResource(R.drawable.ic_reader_config_default);
        speedView.setText(speed.getShortLabel());
    }

    /**
     * Keeps no selection state of its own, so the caller has to call it again whenever the choice
     * changes.
     */
    public void setChoose(boolean choose) {
        if (choose) {
            chooseView.setImageResource(R.drawable.ic_reader_config_chosen);
        } else {
            chooseView.setImageResource(R.drawable.ic_reader_config_default);
        }
    }
}
