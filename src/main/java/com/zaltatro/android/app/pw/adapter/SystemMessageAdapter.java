/*
 * Renders system notification messages in a KGRecyclerView. Each entity's message text is parsed
 * as JSON with "title", "content" and "url" strings. onMakeViewHolder inflates a
 * SystemMessageViewHolder, and onBoundViewHolder passes the item and its position through refresh
 * to bindEntity. bindEntity sets the row's bottom margin and wires a click that opens the url as a
 * mini app, falling back to a web fragment. It then fills in the time, title and content.
 */
package com.zaltatro.android.app.pw.adapter;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.miniapp.utils.MiniAppUrlUtils;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.util.MsgTimeFormatter;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.views.BaseListAdapter;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageAdapter extends BaseListAdapter<UikitMsgUIEntity> {

    public SystemMessageAdapter(ArrayList<UikitMsgUIEntity> dataSource) {
        super(dataSource);
    }

    @Override
    public KGRecyclerView.ViewHolder onMakeViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_system_msg_layout, parent,
                false);
        return new SystemMessageViewHolder(itemView);
    }

    @Override
    public void onBoundViewHolder(KGRecyclerView.ViewHolder holder, int position) {
        // The position is passed along so the first row can get its extra margin.
        holder.refresh(getItems().get(position), position);
    }

    static class SystemMessageViewHolder extends KGRecyclerView.ViewHolder {

        private TextView timeView;
        private TextView titleView;
        private TextView contentView;
        private ConstraintLayout containerLayout;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.uikit_system_msg_time);
            titleView = itemView.findViewById(R.id.uikit_system_msg_title);
            contentView = itemView.findViewById(R.id.uikit_system_msg_content);
            containerLayout = itemView.findViewById(R.id.uikit_system_msg_contain);
        }

        @Override
        public void refresh(Object data, int position) {
            bindEntity((UikitMsgUIEntity) data, position);
        }

        public void bindEntity(UikitMsgUIEntity item, int position) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
            // Row 0 gets a 23dp bottom margin and every other row gets 0. Both branches assign the
            // margin because a rebound holder keeps the params from its previous position.
            if (position == 0) {
                layoutParams.bottomMargin = DisplayUtil.dpToPx(containerLayout.getContext(), 23.0f);
            } else {
                layoutParams.bottomMargin = 0;
            }
            containerLayout.setLayoutParams(layoutParams);

            // An empty message ends binding after the margin, leaving earlier text and the earlier
            // click handler in place.
            if (TextUtils.isEmpty(item.getEntity().getMessage())) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(item.getEntity().getMessage());
                // optString returns an empty string for a missing key. A missing title or content
                // therefore clears the view rather than leaving a recycled row's old text.
                String content = jsonObject.optString("content");
                String url = jsonObject.optString("url");
                String title = jsonObject.optString("title");
                // When there is no url, the handler is removed below so the row does not keep a
                // link from the message it showed before.
                if (!TextUtils.isEmpty(url)) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        public void handleClick(View view) {
                            // Fall back to the web page when the url is not handled as a mini app
                            if (!MiniAppUrlUtils.interceptUrl((AbsBaseFragment) FragmentUtils.getCurrentFragment(), url, false)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("web_url", url);
                                bundle.putString("web_title", "");
                                // On top of the url and the empty title, this flag is also handed
                                // to the web fragment.
                                bundle.putBoolean("KG_FELXO_WEB_IS_AUTO_WEB_VIEW", true);
                                FragmentUtils.startFragment(KGFelxoWebFragment.class, bundle);
                            }
                        }

                        @Override
                        public void onClick(View view) {
                            // A failure in click tracking is swallowed so navigation still runs.
                            try {
                                DataCollector.getInstance().trackClick(view);
                            } catch (Throwable e) {
                            }
                            handleClick(view);
                        }
                    });
                } else {
                    itemView.setOnClickListener(null);
                }
                timeView.setText(MsgTimeFormatter.format(item.getEntity().getAddtime(), true, true));
                titleView.setText(title);
                contentView.setText(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
