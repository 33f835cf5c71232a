/*
 * A three-column GridView of fixed keys, filled once in the constructor. Each key is a one-entry
 * map that a SimpleAdapter shows in a plain text row.
 */
package com.zaltatro.android.app.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A number pad of twelve keys, three a row: 1-9, an empty key, 0 and delete. Each key's text is
 * its "name" in {@link #getValueList()}.
 */
public class VirtualKeyboardView extends LinearLayout {
    private final GridView gridView;
    private final ArrayList<Map<String, String>> valueList = new ArrayList<>();

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order sets the grid positions, 0 to 11: position 9 is the empty key, 10 is "0" and
        // 11 is the delete key. Click handlers that map a position to a key depend on this order.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (String key : keys) {
            Map<String, String> map = new HashMap<>();
            map.put("name", key);
            valueList.add(map);
        }
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        // The adapter binds each map's "name" to the row's text1.
        gridView.setAdapter(new SimpleAdapter(context, valueList, android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1}));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * This returns the live list. Changes to it reach the grid only after the adapter is notified.
     */
    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }
}
