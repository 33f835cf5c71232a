/*
 * Lists short preset texts in a RecyclerView and reports the tapped text to a listener. Each row
 * inflates one layout, shows its string and keeps the same string as the view's tag. The click
 * handler first hands the view to DataCollector, ignoring anything it throws, and then reads the
 * tag back and passes it on. Texts only accumulate, through addMessages.
 */
package com.zaltatro.common.msgcenter.uikitmsg.views;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;

import java.util.ArrayList;
import java.util.List;

public class QuickMsgAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a QuickMessageViewHolder for every
        // type.
        QuickMessageViewHolder viewHolder = (QuickMessageViewHolder) holder;
        bindHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public interface QuickMsgClickListener {
        void onMsgClick(String msg);
    }

    private List<String> quickMsgs = new ArrayList<>();
    private QuickMsgClickListener clickListener;

    public QuickMessageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_chat_quick_msg_layout, parent, false);
        return new QuickMessageViewHolder(view);
    }

    public void bindHolder(QuickMessageViewHolder holder, int position) {
        String text = quickMsgs.get(position);
        holder.setMessage(text);
        holder.itemView.setTag(text);
        // A new listener replaces the old one on every bind, so a recycled row reports the text of
        // its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().collectClick(v);
                } catch (Throwable ignored) {
                }
                handleClick(v);
            }

            public void handleClick(View v) {
                String msg = (String) v.getTag();
                // With no listener set, taps are still collected but go nowhere.
                if (clickListener != null) {
                    clickListener.onMsgClick(msg);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return quickMsgs.size();
    }

    public void setClickListener(QuickMsgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Appends to the existing texts and shows them.
     */
    public void addMessages(List<String> textList) {
        // Duplicates are kept, and the whole list is redrawn.
        quickMsgs.addAll(textList);
        notifyDataSetChanged();
    }


}
