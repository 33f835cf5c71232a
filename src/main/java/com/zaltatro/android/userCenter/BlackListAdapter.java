/*
 * List adapter for the blacklist that keeps its own copy of the users and, in edit mode, tracks
 * the selection in two string lists: row positions and user ids. A tap toggles both lists together
 * and redraws, getView ticks each row's box from the position list, and getSelectedUserIds joins
 * the id list for the caller. Leaving edit mode clears both lists.
 */
package com.zaltatro.android.userCenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.useraccount.entity.UserEntity;

import java.util.ArrayList;

/**
 * The blacklisted users. In edit mode each row has a check box; a tap on a row selects or
 * deselects it.
 */
public class BlackListAdapter extends BaseAdapter {
    private final Activity activity;
    private ArrayList<UserEntity> users = new ArrayList<>();
    private boolean editMode;
    /** Selected rows, as their positions in text. */
    private final ArrayList<String> selectedPositions = new ArrayList<>();
    /**
     * Kept in step with selectedPositions: each tap adds to or removes from both, so the two lists
     * hold the same rows in the same order.
     */
    private final ArrayList<String> selectedIds = new ArrayList<>();

    public BlackListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(ArrayList<UserEntity> users) {
        // Copied so later changes to the caller's list don't reach the adapter; null becomes an
        // empty list.
        this.users = users == null ? new ArrayList<UserEntity>() : new ArrayList<>(users);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Clearing only on the way out means each new edit session starts with nothing selected.
        if (!editMode) {
            clearSelectedPositions();
            clearSelectedIds();
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public ArrayList<String> getSelectedPositions() {
        // Returns the adapter's own list, so a caller that edits it changes the selection.
        return selectedPositions;
    }

    /**
     * The selected users' ids joined by commas.
     */
    public String getSelectedUserIds() {
        // For example ids 12 and 34 tapped in that order give "12,34"; nothing selected gives an
        // empty string.
        return TextUtils.join(",", selectedIds);
    }

    public void clearSelectedPositions() {
        selectedPositions.clear();
    }

    public void clearSelectedIds() {
        selectedIds.clear();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set again for each position, including the
        // check box and the click listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.kg_black_list_item, parent, false);
        }
        final UserEntity user = users.get(position);
        ((TextView) convertView.findViewById(R.id.kg_black_item_name)).setText(user.name);
        ((TextView) convertView.findViewById(R.id.kg_black_item_time)).setText(user.time);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.kg_black_item_avatar);
        if (!TextUtils.isEmpty(user.pic)) {
            Glide.with(activity).load(user.pic).into(avatar);
        } else {
            // A row with no picture URL loads a null model, so a recycled row does not keep the
            // previous user's avatar.
            Glide.with(activity).load((String) null).into(avatar);
        }
        CheckBox check = (CheckBox) convertView.findViewById(R.id.kg_black_item_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Positions are stored as strings, so the lookup uses the same String.valueOf form.
        check.setChecked(selectedPositions.contains(String.valueOf(position)));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    return;
                }
                String pos = String.valueOf(position);
                String id = String.valueOf(user.userId);
                // remove(Object) matches by equals and returns true only when the position was
                // selected, so one call both tests and deselects; tapping row 2 twice adds "2" and
                // then removes it.
                if (selectedPositions.remove(pos)) {
                    selectedIds.remove(id);
                } else {
                    selectedPositions.add(pos);
                    selectedIds.add(id);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
