/*
 * Builds a padded vertical layout: a hidden title, then a single-choice list with one row per
 * option and one row checked at the start. Each row may carry its description on a second line.
 * Clicks go to whatever listener setOnItemClickListener installs; positions match option indexes
 * because the rows keep their order.
 */
package com.zaltatro.common.dialog8.choice;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A dialog that lists options with one of them checked; a tap on a row reaches the item click
 * listener.
 */
public class SingleChoiceDialog extends Dialog {
    private final TextView titleView;
    private final ListView listView;

    /**
     * descriptions, when given, are shown under the options of the same index.
     */
    public SingleChoiceDialog(Activity activity, String[] options, String[] descriptions, int checkedPosition) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(activity);
        titleView.setTextSize(17f);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        // clone makes a new array, so adding descriptions leaves the caller's options untouched. A
        // null options array throws here.
        String[] rows = options.clone();
        // Stops at the shorter array: three options with two descriptions leave the third row
        // plain. Null descriptions skip the loop.
        for (int i = 0; descriptions != null && i < rows.length && i < descriptions.length; i++) {
            rows[i] = rows[i] + "\n" + descriptions[i];
        }
        listView = new ListView(activity);
        // In single-choice mode the list itself moves the check mark to a tapped row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, rows));
        // An out-of-range position, such as -1, leaves every row unchecked.
        if (checkedPosition >= 0 && checkedPosition < rows.length) {
            listView.setItemChecked(checkedPosition, true);
        }
        root.addView(listView);
        setContentView(root);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
        // The title stays hidden until text is set here.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
