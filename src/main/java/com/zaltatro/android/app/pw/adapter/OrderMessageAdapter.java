/*
 * Renders order notification messages in a KGRecyclerView. Each entity's message text is parsed as
 * JSON holding optional "content" and "url" strings plus an "order" object. onMakeViewHolder
 * inflates an OrderViewHolder, and onBoundViewHolder passes the item and its position to refresh,
 * which calls bindEntity. bindEntity sets the row's bottom margin and wires a click that opens the
 * url as a mini app, falling back to a web fragment. It then fills in the time, the user name, a
 * line with game, price and count, the tips, the order status and the avatar.
 */
package com.zaltatro.android.app.pw.adapter;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.miniapp.utils.MiniAppUrlUtils;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.util.MsgTimeFormatter;
import com.zaltatro.common.msgcenter.uikitmsg.api.OrderStatusHelper;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWOrderInfo;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.utils.text.TextSanitizer;
import com.zaltatro.common.msgcenter.uikitmsg.views.BaseListAdapter;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.fanxing.allinone.utils.JsonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMessageAdapter extends BaseListAdapter<UikitMsgUIEntity> {

    /**
     * Prints at most one decimal place and drops a trailing zero. For example, 16.0f becomes "16"
     * and 12.5f becomes "12.5". Shared by every holder.
     */
    static DecimalFormat priceFormat = new DecimalFormat("#.#");

    public OrderMessageAdapter(ArrayList<UikitMsgUIEntity> dataSource) {
        super(dataSource);
    }

    @Override
    public KGRecyclerView.ViewHolder onMakeViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_order_message_layout, parent,
                false);
        return new OrderViewHolder(itemView);
    }

    @Override
    public void onBoundViewHolder(KGRecyclerView.ViewHolder holder, int position) {
        // The position is passed along so the holder can give the first row its extra margin.
        holder.refresh(getItems().get(position), position);
    }

    static class OrderViewHolder extends KGRecyclerView.ViewHolder {

        private TextView timeView;
        private ImageView avatarView;
        private TextView userNameView;
        private TextView contentView;
        private TextView tipsView;
        private TextView statusView;
        private ConstraintLayout containerLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.uikit_order_msg_time);
            avatarView = itemView.findViewById(R.id.uikit_order_msg_user_avatar);
            userNameView = itemView.findViewById(R.id.uikit_order_msg_user_name);
            contentView = itemView.findViewById(R.id.uikit_order_msg_content);
            tipsView = itemView.findViewById(R.id.uikit_order_msg_tips);
            statusView = itemView.findViewById(R.id.uikit_order_msg_status);
            containerLayout = itemView.findViewById(R.id.uikit_order_msg_contain);
        }

        @Override
        public void refresh(Object data, int position) {
            bindEntity((UikitMsgUIEntity) data, position);
        }

        public void bindEntity(UikitMsgUIEntity item, int position) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
            // Row 0 gets a 23dp bottom margin and every other row gets 0. Both branches assign the
            // margin because a holder's params carry over when it is rebound at another position.
            if (position == 0) {
                layoutParams.bottomMargin = DisplayUtil.dpToPx(containerLayout.getContext(), 23.0f);
            } else {
                layoutParams.bottomMargin = 0;
            }
            containerLayout.setLayoutParams(layoutParams);

            // An empty message ends binding right after the margin, so the row's text views and
            // click handler keep whatever they held before.
            if (TextUtils.isEmpty(item.getEntity().getMessage())) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(item.getEntity().getMessage());
                String content = jsonObject.optString("content");
                String url = jsonObject.optString("url");
                // When there is no url, the handler is cleared below so a recycled row does not
                // open the link of the message it showed earlier.
                if (!TextUtils.isEmpty(url)) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        public void handleClick(View view) {
                            // Fall back to the web page when the url is not handled as a mini app
                            if (!MiniAppUrlUtils.interceptUrl((AbsBaseFragment) FragmentUtils.getCurrentFragment(), url, false)) {
                                Bundle bundle = new Bundle();
                                // The web fragment reads these two keys. The title is passed as an
                                // empty string.
                                bundle.putString("web_url", url);
                                bundle.putString("web_title", "");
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
                // The order object and its user info are used without null checks, so every
                // message is expected to carry an "order" with user info.
                PWOrderInfo info = (PWOrderInfo) JsonUtils.fromJson(jsonObject.optString("order"), PWOrderInfo.class);
                timeView.setText(MsgTimeFormatter.format(item.getEntity().getAddtime(), true, true));
                userNameView.setText(TextSanitizer.sanitize(info.getPeiwanUserInfo().getName()));
                StringBuilder builder = new StringBuilder();
                PWOrderInfo.OrderGameInfo game = info.getGame();
                // Without game info the content line is not set, so it keeps any earlier text.
                if (game != null) {
                    builder.append(game.getName()).append(" ");
                    // Apply the sale percentage if any, then scale down by 100 for display
                    float price = 0;
                    // For example, a price of 2000 and a sale of 80 give 2000 * 80 / 100 = 1600.
                    // The division at the next step then turns this into 16.
                    if (info.getSale() > 0) {
                        price = info.getPrice() * info.getSale() / 100;
                    } else {
                        price = info.getPrice();
                    }
                    price /= 100;
                    String unitText = priceFormat.format(price);
                    // For all-day orders (flag 1) that have a positive all-day count, the unit
                    // price is multiplied by that count. For example, 16 * 3 = 48, which is shown
                    // as "48".
                    if (info.getIsAllday() == 1 && game.getAlldayOrderNum() > 0) {
                        price *= game.getAlldayOrderNum();
                        unitText = priceFormat.format(price);
                    }
                    // If the game gives no unit, "局" is used. The result reads like "<game> 48币
                    // x2局".
                    String unit = TextUtils.isEmpty(game.getUnit()) ? "局" : game.getUnit();
                    builder.append(unitText).append("币").append(" x").append(info.getNum()).append(unit);
                    contentView.setText(builder.toString());
                }
                // Tips are written only when content is non-empty, so an empty content leaves the
                // earlier text in place.
                if (!TextUtils.isEmpty(content)) {
                    tipsView.setText(content);
                }

                // The status text depends on the status code and on whether the current user is
                // the order's user.
                statusView.setText(OrderStatusHelper.getOrderStatusText(info.getStatus(), info.getUserId() == EnvironmentUtils
                        .getUserId()));
                Glide.with(avatarView.getContext()).load(info.getPeiwanUserInfo().getPic()).into(avatarView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
