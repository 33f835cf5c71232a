/*
 * Shows chat entities in the list by delegating every view-type and holder choice to a
 * HolderFactory passed in by the owner. It then asks each holder to draw its entity and position.
 */
package com.zaltatro.common.msgcenter.uikitmsg.views;

import android.view.ViewGroup;

import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;

public class PluginChatAdapter extends BaseListAdapter<UikitMsgUIEntity> {
    private HolderFactory holderFactory;

    PluginChatAdapter(HolderFactory holderFactory, ArrayList<UikitMsgUIEntity> items) {
        super(items);
        this.holderFactory = holderFactory;
    }

    public void refreshItems() {
        int count = getItemCount();
        // Example: 10 items with 2 extra views reports items 0 to 8 as changed, while 3 or fewer
        // items makes the whole data set report as changed.
        if (count <= getRecyclerView().getExtraViewCount() + 1) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(0, count - 1);
        }
    }

    @Override
    public int getItemType(int position) {
        return holderFactory.getItemType2(position, getItem(position));
    }

    @Override
    public KGRecyclerView.ViewHolder onMakeViewHolder(ViewGroup parent, int viewType) {
        return holderFactory.createViewHolder(viewType);
    }

    @Override
    public void onBoundViewHolder(KGRecyclerView.ViewHolder holder, int position) {
        holder.refresh(getItem(position),position);
    }

    interface HolderFactory {
        KGRecyclerView.ViewHolder createViewHolder(int type);

        int getItemType2(int position, UikitMsgUIEntity uiEntity);
    }
}
