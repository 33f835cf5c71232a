/*
 * Builds all pages once in the constructor from the code points U+1F600 to U+1F64F, and serves
 * each page as a GridView of seven columns. The same page list drives both the grid's text and its
 * click handler, so a cell's position in the grid is its position in the list. A tap edits the
 * EditText's text directly through replace and delete, at the current selection.
 */
package com.zaltatro.android.app.msgchat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of emoticons; a tap types the emoticon into the edit text at its cursor. With withDelete
 * every page ends with a key that deletes the character before the cursor.
 */
public class ChatEmoticonViewPageAdapter extends PagerAdapter {
    /**
     * Seven columns by three rows make 21 cells a page; when withDelete is set, the last cell is
     * kept for the delete key.
     */
    private static final int COLUMNS = 7;
    private static final int ROWS = 3;
    /**
     * Used as the delete cell's text and matched by equals on a tap, so no emoticon in the range
     * can be taken for it.
     */
    private static final String DELETE = "\u232B";

    private final Context context;
    private final EditText editText;
    private final boolean withDelete;
    private final List<List<String>> pages = new ArrayList<>();

    public ChatEmoticonViewPageAdapter(Context context, EditText editText, boolean withDelete) {
        this.context = context;
        this.editText = editText;
        this.withDelete = withDelete;
        // With withDelete a page holds 20 emoticons, so the 80 code points fill 4 full pages;
        // without it a page holds 21, which gives 3 full pages and one page of 17.
        int perPage = COLUMNS * ROWS - (withDelete ? 1 : 0);
        List<String> page = new ArrayList<>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            page.add(new String(Character.toChars(codePoint)));
            if (page.size() == perPage) {
                pages.add(page);
                page = new ArrayList<>();
            }
        }
        // Keeps the last, shorter page; when the count divides evenly, this page is empty and is
        // skipped.
        if (!page.isEmpty()) {
            pages.add(page);
        }
        // The delete key is added only after paging, so it is always the last cell, also on a
        // short last page.
        if (withDelete) {
            for (List<String> p : pages) {
                p.add(DELETE);
            }
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<String> page = pages.get(position);
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, page) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(pos, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // start and end are clamped to 0 because the selection reads -1 when the field has
                // none; they may come in either order, hence the min and max below.
                String emoticon = page.get(pos);
                int start = Math.max(0, editText.getSelectionStart());
                int end = Math.max(0, editText.getSelectionEnd());
                if (DELETE.equals(emoticon)) {
                    if (start == end && start > 0) {
                        // Steps back one code point rather than one char, so deleting after an
                        // emoticon removes both halves of its surrogate pair.
                        int before = Character.offsetByCodePoints(editText.getText(), start, -1);
                        editText.getText().delete(before, start);
                    } else if (start != end) {
                        editText.getText().delete(Math.min(start, end), Math.max(start, end));
                    }
                } else {
                    // Typing an emoticon replaces any selected range, or inserts it at the cursor
                    // when start equals end.
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), emoticon);
                }
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem builds a fresh grid each time, so the destroyed grid only has to be
        // removed.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
