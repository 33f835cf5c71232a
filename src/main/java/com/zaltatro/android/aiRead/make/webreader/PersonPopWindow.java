/*
 * Builds one item per voice person from the row layout, marks the given option, then hands the row
 * to ChoicePopWindow.setUp. The caller sets a listener and calls show(anchor); on a pick it gets
 * the index into PERSONS, which is what AIReadSettings saves.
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
 * A row of every VoiceConfig.PERSONS entry, shown above an anchor view, the current one marked.
 * Picking one closes the popup and reports it with its position.
 */
public class PersonPopWindow extends ChoicePopWindow {

    private PersonSelectListener listener;

    public PersonPopWindow(Context context, VoiceConfig.PersonOption selected) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_choose_person_pop_window, null);
        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.linear_layout_person_container);
        for (int i = 0; i < VoiceConfig.PERSONS.length; i++) {
            final VoiceConfig.PersonOption person = VoiceConfig.PERSONS[i];
            // Final locals give each item's Runnable its own index and option.
            final int position = i;
            // Inflated against container for its layout params only, since addItem attaches it;
            // the check mark compares by reference, so only an option taken from PERSONS can show
            // as chosen.
            View item = LayoutInflater.from(context).inflate(R.layout.item_view_reader_person, container, false);
            ((ImageView) item.findViewById(R.id.image_view_person)).setImageResource(person.getResId());
            ((TextView) item.findViewById(R.id.text_view_person)).setText(person.getName());
            ((ImageView) item.findViewById(R.id.image_view_choose_person)).setImageResource(person == selected
                    ? R.drawable.ic_reader_config_chosen : R.drawable.ic_reader_config_default);
            addItem(container, item, new Runnable() {
                @Override
                public void run() {
                    // The listener is read at click time, so setting it after construction still
                    // works; with none set, a pick only closes the popup.
                    if (listener != null) {
                        listener.onPersonSelected(position, person);
                    }
                }
            });
        }
        setUp(contentView);
    }

    public void setOnPersonSelectListener(PersonSelectListener listener) {
        this.listener = listener;
    }

    public interface PersonSelectListener {
        void onPersonSelected(int position, VoiceConfig.PersonOption person);
    }
}
