/*
 * One voice choice in the person picker: it inflates its layout into itself, fills the avatar and
 * name from the given VoicePerson, and starts with the unchosen indicator. PersonPopupWindow
 * creates one per entry and calls setChoose to mark the current one.
 */
package com.zaltatro.android.netmusic.webreader.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.netmusic.webreader.VoiceConfig.VoicePerson;

public class PersonItemView extends RelativeLayout {

    private VoicePerson person;

    private ImageView avatarView;
    private ImageView chooseView;
    private TextView nameView;

    public PersonItemView(Context context, VoicePerson person) {
        super(context);
        this.person = person;
        initView();
    }


    private void initView() {
        // Inflating with this as the parent attaches the layout, so the findViewById calls below
        // find its children.
        inflate(getContext(), R.layout.item_view_reader_person, this);
        avatarView = (ImageView) findViewById(R.id.image_view_person);
        chooseView = (ImageView) findViewById(R.id.image_view_choose_person);
        nameView = (TextView) findViewById(R.id.text_view_person);

        //设置数据
        avatarView.setImageResource(person.getResId());
        chooseView.setImageResource(R.drawable.ic_reader_config_default);
        nameView.setText(person.getTitle());
    }

    /**
     * Only swaps the indicator image; it stores no selected flag and leaves the avatar and name
     * alone.
     */
    public void setChoose(boolean choose) {
        if (choose) {
            chooseView.setImageResource(R.drawable.ic_reader_config_chosen);
        } else {
            chooseView.setImageResource(R.drawable.ic_reader_config_default);
        }
    }
}
