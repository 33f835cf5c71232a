/*
 * Generic recycler row holder that keeps the chat bridge and routes item clicks and long clicks
 * through tracking to overridable hooks. Its default hooks, refresh and onExpose do nothing.
 */
package com.zaltatro.common.msgcenter.uikitmsg.card;

import android.view.View;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

/**
 * IM消息通用ui holder
 */
public abstract class ChatViewHolder<D> extends KGRecyclerView.ViewHolder<D> {

    protected UIkitChatWindowBridge bridge;
    protected int position;

    public ChatViewHolder(View itemView, UIkitChatWindowBridge bridge) {
        super(itemView);
        this.bridge = bridge;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A tracking failure is ignored so that onItemClick still runs.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onItemClick(v);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    DataCollector.getInstance().trackLongClick(v);
                } catch (Throwable e) {
                }
                onItemLongClick(v);
                // Returning false leaves the long press unconsumed, so the view may still perform
                // its normal click when the finger lifts.
                return false;
            }
        });
    }

    protected void onItemClick(View view) {
    }

    protected void onItemLongClick(View view) {

    }

    @Override
    public void refresh(D data, int position) {

    }

    public void onExpose(int position) {
    }
}
